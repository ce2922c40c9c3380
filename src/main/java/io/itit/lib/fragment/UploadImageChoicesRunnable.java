/*
 * Captures a JsInteration and a list, and on run passes the list to the interaction's
 * uploadImageWithUrlCallback handler numbered 13.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;

import java.util.ArrayList;

final class UploadImageChoicesRunnable implements Runnable {
    private final JsInteration interation;
    /**
     * The raw ArrayList is held by reference without a copy, so items the creator adds or removes
     * before run are what the handler sees.
     */
    private final ArrayList list;

    private UploadImageChoicesRunnable(JsInteration jsInteration, ArrayList arrayList) {
        this.interation = jsInteration;
        this.list = arrayList;
    }

    private static Runnable get$Lambda(JsInteration jsInteration, ArrayList arrayList) {
        return new UploadImageChoicesRunnable(jsInteration, arrayList);
    }

    public static Runnable lambdaFactory$(JsInteration jsInteration, ArrayList arrayList) {
        return new UploadImageChoicesRunnable(jsInteration, arrayList);
    }

    @Override
    public void run() {
        this.interation._lambda$uploadImageWithUrlCallback$13(this.list);
    }
}
