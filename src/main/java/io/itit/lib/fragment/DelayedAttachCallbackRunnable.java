/*
 * Same shape as AttachCallbackRunnable, but run calls a different excuteAttachCallback handler on
 * the interaction. The two runnables reach separate targets, so they cannot stand in for each
 * other.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class DelayedAttachCallbackRunnable implements Runnable {
    private final JsInteration interation;

    private DelayedAttachCallbackRunnable(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static Runnable get$Lambda(JsInteration jsInteration) {
        return new DelayedAttachCallbackRunnable(jsInteration);
    }

    /**
     * The instance holds only the interaction reference and no other state, so every run makes the
     * same call.
     */
    public static Runnable lambdaFactory$(JsInteration jsInteration) {
        return new DelayedAttachCallbackRunnable(jsInteration);
    }

    @Override
    public void run() {
        this.interation._lambda$excuteAttachCallback$23();
    }
}
