/*
 * Captures a JsInteration and a url string, and when run calls the interaction's loadView handler
 * with that string. Running it more than once repeats the call with the same url each time.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class LoadViewRunnable implements Runnable {
    private final JsInteration interation;
    private final String url;

    private LoadViewRunnable(JsInteration jsInteration, String str) {
        this.interation = jsInteration;
        this.url = str;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str) {
        return new LoadViewRunnable(jsInteration, str);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, String str) {
        return new LoadViewRunnable(jsInteration, str);
    }

    @Override
    public void run() {
        this.interation._lambda$loadView$1(this.url);
    }
}
