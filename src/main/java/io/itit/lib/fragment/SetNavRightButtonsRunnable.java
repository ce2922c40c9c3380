/*
 * Runnable that defers a call to _lambda$setNavRightButtonsWithTitlesTypesCallback$4 on a
 * JsInteration, carrying a titles array and a types array captured when it is built.
 */
package io.itit.lib.fragment;

final class SetNavRightButtonsRunnable implements Runnable {
    private final WebInjectedFragment.JsInteration jsInteration;
    /**
     * Array references are stored, not copied, so edits the caller makes to either array before
     * run executes reach the target method.
     */
    private final String[] titles;
    private final String[] types;

    private SetNavRightButtonsRunnable(WebInjectedFragment.JsInteration jsInteration, String[] titles, String[] types) {
        this.jsInteration = jsInteration;
        this.titles = titles;
        this.types = types;
    }

    private static Runnable create(WebInjectedFragment.JsInteration jsInteration, String[] titles, String[] types) {
        return new SetNavRightButtonsRunnable(jsInteration, titles, types);
    }

    /**
     * Returns a new runnable per call.
     */
    public static Runnable lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, String[] titles, String[] types) {
        return new SetNavRightButtonsRunnable(jsInteration, titles, types);
    }

    @Override
    public void run() {
        this.jsInteration._lambda$setNavRightButtonsWithTitlesTypesCallback$4(this.titles, this.types);
    }
}
