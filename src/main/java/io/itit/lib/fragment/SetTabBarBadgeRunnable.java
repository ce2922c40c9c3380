/*
 * Runnable that holds one badge string and, when run, passes it to _lambda$setTabBarBadge$2 on the
 * JsInteration it was built with. The badge is fixed at construction.
 */
package io.itit.lib.fragment;

final class SetTabBarBadgeRunnable implements Runnable {
    private final WebInjectedFragment.JsInteration jsInteration;
    private final String badge;

    private SetTabBarBadgeRunnable(WebInjectedFragment.JsInteration jsInteration, String badge) {
        this.jsInteration = jsInteration;
        this.badge = badge;
    }

    private static Runnable create(WebInjectedFragment.JsInteration jsInteration, String badge) {
        return new SetTabBarBadgeRunnable(jsInteration, badge);
    }

    /**
     * Returns a new runnable per call.
     */
    public static Runnable lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, String badge) {
        return new SetTabBarBadgeRunnable(jsInteration, badge);
    }

    @Override
    public void run() {
        this.jsInteration._lambda$setTabBarBadge$2(this.badge);
    }
}
