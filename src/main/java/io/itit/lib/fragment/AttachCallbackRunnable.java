/*
 * Wraps a JsInteration as a Runnable whose run forwards to one attach-callback handler on it. This
 * lets that handler be queued or posted wherever a Runnable is accepted.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class AttachCallbackRunnable implements Runnable {
    private final JsInteration interation;

    private AttachCallbackRunnable(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static Runnable get$Lambda(JsInteration jsInteration) {
        return new AttachCallbackRunnable(jsInteration);
    }

    /**
     * The constructor is private, so this factory is how code outside the class gets an instance;
     * each call makes a new one.
     */
    public static Runnable lambdaFactory$(JsInteration jsInteration) {
        return new AttachCallbackRunnable(jsInteration);
    }

    @Override
    public void run() {
        this.interation._lambda$excuteAttachCallback$22();
    }
}
