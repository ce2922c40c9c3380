/*
 * Binds a JsInteration to one data string, and when run hands that string to the interaction's
 * weixinPay handler. The field is final, so each run sends the value given at creation.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class WeixinPayRunnable implements Runnable {
    private final JsInteration interation;
    private final String data;

    private WeixinPayRunnable(JsInteration jsInteration, String str) {
        this.interation = jsInteration;
        this.data = str;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str) {
        return new WeixinPayRunnable(jsInteration, str);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, String str) {
        return new WeixinPayRunnable(jsInteration, str);
    }

    @Override
    public void run() {
        this.interation._lambda$weixinPay$17(this.data);
    }
}
