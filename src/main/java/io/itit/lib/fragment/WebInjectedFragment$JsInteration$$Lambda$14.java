package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


/**
 * Runnable with nothing captured beyond the interface object, used to defer the login step.
 */
final class WebInjectedFragment$JsInteration$$Lambda$14 implements Runnable {
    private final JsInteration interation;

    private WebInjectedFragment$JsInteration$$Lambda$14(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static Runnable get$Lambda(JsInteration jsInteration) {
        return new WebInjectedFragment$JsInteration$$Lambda$14(jsInteration);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration) {
        return new WebInjectedFragment$JsInteration$$Lambda$14(jsInteration);
    }

    @Override
    public void run() {
        // Each run starts the login step again; repeated posts repeat it.
        this.interation._lambda$weixinLogin$15();
    }
}
