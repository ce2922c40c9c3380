/*
 * Binds a JsInteration with an index and a data string, and on run forwards both to the
 * interaction's setNavLeftButtonWithImageCallback handler.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class SetNavLeftButtonImageRunnable implements Runnable {
    private final JsInteration interation;
    /**
     * This is a boxed Integer, so a null index is stored and passed on as it is; no range or null
     * check happens here.
     */
    private final Integer index;
    private final String data;

    private SetNavLeftButtonImageRunnable(JsInteration jsInteration, Integer num, String str) {
        this.interation = jsInteration;
        this.index = num;
        this.data = str;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, Integer num, String str) {
        return new SetNavLeftButtonImageRunnable(jsInteration, num, str);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, Integer num, String str) {
        return new SetNavLeftButtonImageRunnable(jsInteration, num, str);
    }

    @Override
    public void run() {
        this.interation._lambda$setNavLeftButtonWithImageCallback$10(this.index, this.data);
    }
}
