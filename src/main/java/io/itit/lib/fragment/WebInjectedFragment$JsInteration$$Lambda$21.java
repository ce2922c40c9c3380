package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


/**
 * Runnable with no captured values, used to defer the attach callback step.
 */
final class WebInjectedFragment$JsInteration$$Lambda$21 implements Runnable {
    private final JsInteration interation;

    private WebInjectedFragment$JsInteration$$Lambda$21(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static Runnable get$Lambda(JsInteration jsInteration) {
        return new WebInjectedFragment$JsInteration$$Lambda$21(jsInteration);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration) {
        return new WebInjectedFragment$JsInteration$$Lambda$21(jsInteration);
    }

    @Override
    public void run() {
        // Every run calls the same handler with no arguments.
        this.interation._lambda$excuteAttachCallback$23();
    }
}
