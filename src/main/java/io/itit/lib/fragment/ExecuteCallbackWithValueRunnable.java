/*
 * Binds a JsInteration with a callback string and a data string, and on run forwards both, in that
 * order, to the interaction's two-argument excuteCallback handler. ExecuteObjectCallbackRunnable
 * takes the same two values but calls excuteObjectCallback instead.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class ExecuteCallbackWithValueRunnable implements Runnable {
    private final JsInteration interation;
    private final String callback;
    private final String data;

    /**
     * str becomes the callback and str2 the data; both are String, so a caller that swaps them
     * still compiles but sends each value to the wrong slot.
     */
    private ExecuteCallbackWithValueRunnable(JsInteration jsInteration, String str, String str2) {
        this.interation = jsInteration;
        this.callback = str;
        this.data = str2;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str, String str2) {
        return new ExecuteCallbackWithValueRunnable(jsInteration, str, str2);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, String str, String str2) {
        return new ExecuteCallbackWithValueRunnable(jsInteration, str, str2);
    }

    @Override
    public void run() {
        this.interation._lambda$excuteCallback$19(this.callback, this.data);
    }
}
