/*
 * Runnable carrying only a JsInteration; each run calls the interaction's weixinLogin handler with
 * no arguments, so repeated runs issue repeated calls.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class WeixinLoginRunnable implements Runnable {
    private final JsInteration interation;

    private WeixinLoginRunnable(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static Runnable get$Lambda(JsInteration jsInteration) {
        return new WeixinLoginRunnable(jsInteration);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration) {
        return new WeixinLoginRunnable(jsInteration);
    }

    @Override
    public void run() {
        this.interation._lambda$weixinLogin$15();
    }
}
