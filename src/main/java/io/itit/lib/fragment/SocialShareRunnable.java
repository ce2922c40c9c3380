/*
 * Holds four strings and a JsInteration, and on run passes the strings to the interaction's
 * socialShare handler in the fixed order title, content, url, imageUrl.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class SocialShareRunnable implements Runnable {
    private final JsInteration interation;
    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;

    /**
     * The four String parameters map by position: str to title, str2 to content, str3 to url and
     * str4 to imageUrl. Because all share one type, a misordered call still compiles and puts
     * values in the wrong slots.
     */
    private SocialShareRunnable(JsInteration jsInteration, String str, String str2, String str3, String str4) {
        this.interation = jsInteration;
        this.title = str;
        this.content = str2;
        this.url = str3;
        this.imageUrl = str4;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str, String str2, String str3, String str4) {
        return new SocialShareRunnable(jsInteration, str, str2, str3, str4);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, String str, String str2, String str3, String str4) {
        return new SocialShareRunnable(jsInteration, str, str2, str3, str4);
    }

    @Override
    public void run() {
        this.interation._lambda$socialShare$0(this.title, this.content, this.url, this.imageUrl);
    }
}
