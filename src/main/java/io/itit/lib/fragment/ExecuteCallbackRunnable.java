/*
 * Captures a JsInteration and one callback string, and on run passes that string to the
 * interaction's single-argument excuteCallback handler. The field is final and String is
 * immutable, so later changes to the caller's variable do not reach it.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class ExecuteCallbackRunnable implements Runnable {
    private final JsInteration interation;
    private final String callback;

    private ExecuteCallbackRunnable(JsInteration jsInteration, String str) {
        this.interation = jsInteration;
        this.callback = str;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str) {
        return new ExecuteCallbackRunnable(jsInteration, str);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, String str) {
        return new ExecuteCallbackRunnable(jsInteration, str);
    }

    @Override
    public void run() {
        // The stored callback is passed on unchanged; a null given at creation is not checked
        // here.
        this.interation._lambda$excuteCallback$21(this.callback);
    }
}
