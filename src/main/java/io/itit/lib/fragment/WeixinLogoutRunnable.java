/*
 * Captures a JsInteration and a data string, and on run passes that string to the interaction's
 * weixinLogout handler.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class WeixinLogoutRunnable implements Runnable {
    private final JsInteration interation;
    private final String data;

    private WeixinLogoutRunnable(JsInteration jsInteration, String str) {
        this.interation = jsInteration;
        this.data = str;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str) {
        return new WeixinLogoutRunnable(jsInteration, str);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, String str) {
        return new WeixinLogoutRunnable(jsInteration, str);
    }

    @Override
    public void run() {
        // The same stored string is used on every run, and a null given at creation goes through
        // unchecked.
        this.interation._lambda$weixinLogout$16(this.data);
    }
}
