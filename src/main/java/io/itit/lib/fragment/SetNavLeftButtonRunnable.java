/*
 * Packages a title and a callback string into a Runnable, so the call to
 * _lambda$setNavLeftButtonWithTitleCallback$9 on JsInteration happens only when run is invoked.
 * Both values are captured at construction, and each run passes the same pair.
 */
package io.itit.lib.fragment;

final class SetNavLeftButtonRunnable implements Runnable {
    private final WebInjectedFragment.JsInteration jsInteration;
    private final String title;
    private final String callback;

    private SetNavLeftButtonRunnable(WebInjectedFragment.JsInteration jsInteration, String title, String callback) {
        this.jsInteration = jsInteration;
        this.title = title;
        this.callback = callback;
    }

    private static Runnable create(WebInjectedFragment.JsInteration jsInteration, String title, String callback) {
        return new SetNavLeftButtonRunnable(jsInteration, title, callback);
    }

    /**
     * Each call builds a fresh runnable holding its own title and callback.
     */
    public static Runnable lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, String title, String callback) {
        return new SetNavLeftButtonRunnable(jsInteration, title, callback);
    }

    @Override
    public void run() {
        this.jsInteration._lambda$setNavLeftButtonWithTitleCallback$9(this.title, this.callback);
    }
}
