/*
 * Runnable that carries a titles array and a callback string to
 * _lambda$setViewWithTitlesCallback$8 on a JsInteration, invoking it each time run is called.
 */
package io.itit.lib.fragment;

final class SetViewWithTitlesRunnable implements Runnable {
    private final WebInjectedFragment.JsInteration jsInteration;
    /**
     * Stored by reference, so the caller's array is shared with this runnable until run reads it.
     */
    private final String[] titles;
    private final String callback;

    private SetViewWithTitlesRunnable(WebInjectedFragment.JsInteration jsInteration, String[] titles, String callback) {
        this.jsInteration = jsInteration;
        this.titles = titles;
        this.callback = callback;
    }

    private static Runnable create(WebInjectedFragment.JsInteration jsInteration, String[] titles, String callback) {
        return new SetViewWithTitlesRunnable(jsInteration, titles, callback);
    }

    /**
     * Each call builds an independent runnable.
     */
    public static Runnable lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, String[] titles, String callback) {
        return new SetViewWithTitlesRunnable(jsInteration, titles, callback);
    }

    @Override
    public void run() {
        this.jsInteration._lambda$setViewWithTitlesCallback$8(this.titles, this.callback);
    }
}
