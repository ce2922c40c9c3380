/*
 * Connects a pull-to-refresh frame to a WebInjectedFragment. The frame asks checkCanDoRefresh
 * whether a pull may start, then calls onRefreshBegin, which reloads the fragment's webView when
 * canRefresh is set and schedules the end of the refresh. The fragment's canRefresh, webView and
 * rotateHeaderWebViewFrame fields are read directly.
 */
package io.itit.lib.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullToRefreshHandler implements PtrHandler {
    final WebInjectedFragment fragment;

    PullToRefreshHandler(WebInjectedFragment webInjectedFragment) {
        this.fragment = webInjectedFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // Delegates to the library's default test, which allows a pull only when the content view
        // cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // When canRefresh is false the pull still proceeds and the delayed completion is still
        // posted, so the header closes without any reload.
        if (this.fragment.canRefresh) {
            this.fragment.webView.reload();
        }
        // end the refresh animation after a fixed delay
        this.fragment.rotateHeaderWebViewFrame.postDelayed(RefreshCompleteRunnable.lambdaFactory$(this), 10000L);
    }

    /**
     * Ends the refresh state on the fragment's frame. postDelayed takes milliseconds, so the
     * 10000L above is 10 seconds, whether or not the reload has finished.
     */
    final void _lambda$onRefreshBegin$0() {
        this.fragment.rotateHeaderWebViewFrame.refreshComplete();
    }
}
