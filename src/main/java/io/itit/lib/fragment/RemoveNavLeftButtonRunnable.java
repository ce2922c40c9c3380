/*
 * Runnable that calls the interaction's removeNavLeftButton handler with no arguments each time it
 * runs. It carries only the JsInteration reference, so every run does the same thing.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class RemoveNavLeftButtonRunnable implements Runnable {
    private final JsInteration interation;

    private RemoveNavLeftButtonRunnable(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static Runnable get$Lambda(JsInteration jsInteration) {
        return new RemoveNavLeftButtonRunnable(jsInteration);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration) {
        return new RemoveNavLeftButtonRunnable(jsInteration);
    }

    @Override
    public void run() {
        this.interation._lambda$removeNavLeftButton$11();
    }
}
