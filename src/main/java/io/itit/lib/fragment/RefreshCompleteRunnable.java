/*
 * Wraps a PullToRefreshHandler as a Runnable. When run, it calls the handler's
 * _lambda$onRefreshBegin$0. Others obtain one through lambdaFactory$, because the constructor is
 * private.
 */
package io.itit.lib.fragment;


final class RefreshCompleteRunnable implements Runnable {
    private final PullToRefreshHandler handler;

    private RefreshCompleteRunnable(PullToRefreshHandler refreshHandler) {
        this.handler = refreshHandler;
    }

    private static Runnable get$Lambda(PullToRefreshHandler refreshHandler) {
        return new RefreshCompleteRunnable(refreshHandler);
    }

    public static Runnable lambdaFactory$(PullToRefreshHandler refreshHandler) {
        return new RefreshCompleteRunnable(refreshHandler);
    }

    @Override
    public void run() {
        this.handler._lambda$onRefreshBegin$0();
    }
}
