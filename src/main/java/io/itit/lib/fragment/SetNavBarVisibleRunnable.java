/*
 * Captures a JsInteration and a boolean, and on run passes that boolean to the interaction's
 * setNavBarVisible handler.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class SetNavBarVisibleRunnable implements Runnable {
    private final JsInteration interation;
    /**
     * Fixed when the runnable is built; the field is final, so applying a different value needs a
     * new instance.
     */
    private final boolean visible;

    private SetNavBarVisibleRunnable(JsInteration jsInteration, boolean z) {
        this.interation = jsInteration;
        this.visible = z;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, boolean z) {
        return new SetNavBarVisibleRunnable(jsInteration, z);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, boolean z) {
        return new SetNavBarVisibleRunnable(jsInteration, z);
    }

    @Override
    public void run() {
        this.interation._lambda$setNavBarVisible$14(this.visible);
    }
}
