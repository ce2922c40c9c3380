package io.itit.lib.fragment;


/**
 * Runnable posted later to finish a refresh started by the pull handler it holds.
 */
final class WebInjectedFragment$2$$Lambda$1 implements Runnable {
    private final WebInjectedFragment$2 handler;

    private WebInjectedFragment$2$$Lambda$1(WebInjectedFragment$2 refreshHandler) {
        this.handler = refreshHandler;
    }

    private static Runnable get$Lambda(WebInjectedFragment$2 refreshHandler) {
        return new WebInjectedFragment$2$$Lambda$1(refreshHandler);
    }

    public static Runnable lambdaFactory$(WebInjectedFragment$2 refreshHandler) {
        return new WebInjectedFragment$2$$Lambda$1(refreshHandler);
    }

    @Override
    public void run() {
        // Runs on whatever thread the post target uses, after the delay chosen by the poster.
        this.handler._lambda$onRefreshBegin$0();
    }
}
