/*
 * Defers passing a title string to _lambda$setViewTitle$7 on a JsInteration. The title is captured
 * now and delivered each time run is invoked.
 */
package io.itit.lib.fragment;

final class SetViewTitleRunnable implements Runnable {
    private final WebInjectedFragment.JsInteration jsInteration;
    private final String title;

    private SetViewTitleRunnable(WebInjectedFragment.JsInteration jsInteration, String title) {
        this.jsInteration = jsInteration;
        this.title = title;
    }

    private static Runnable create(WebInjectedFragment.JsInteration jsInteration, String title) {
        return new SetViewTitleRunnable(jsInteration, title);
    }

    /**
     * Each call creates a separate runnable.
     */
    public static Runnable lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, String title) {
        return new SetViewTitleRunnable(jsInteration, title);
    }

    @Override
    public void run() {
        this.jsInteration._lambda$setViewTitle$7(this.title);
    }
}
