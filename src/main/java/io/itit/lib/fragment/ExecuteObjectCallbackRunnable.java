/*
 * Holds a JsInteration, a callback string and a data string, and on run hands them to the
 * interaction's excuteObjectCallback handler. Both values are fixed at construction and stay the
 * same for every later run.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class ExecuteObjectCallbackRunnable implements Runnable {
    private final JsInteration interation;
    private final String callback;
    private final String data;

    private ExecuteObjectCallbackRunnable(JsInteration jsInteration, String str, String str2) {
        this.interation = jsInteration;
        this.callback = str;
        this.data = str2;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, String str, String str2) {
        return new ExecuteObjectCallbackRunnable(jsInteration, str, str2);
    }

    /**
     * Argument order matters: the first String is stored as callback and the second as data, and
     * nothing here checks which is which.
     */
    public static Runnable lambdaFactory$(JsInteration jsInteration, String str, String str2) {
        return new ExecuteObjectCallbackRunnable(jsInteration, str, str2);
    }

    @Override
    public void run() {
        this.interation._lambda$excuteObjectCallback$20(this.callback, this.data);
    }
}
