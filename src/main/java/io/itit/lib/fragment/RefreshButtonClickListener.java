/*
 * Forwards a click to the fragment's initView handler numbered 3, passing the clicked View. It
 * keeps no state besides the fragment reference, so one instance can serve several views.
 */
package io.itit.lib.fragment;

import android.view.View;


final class RefreshButtonClickListener implements View.OnClickListener {
    private final WebInjectedFragment fragment;

    private RefreshButtonClickListener(WebInjectedFragment webInjectedFragment) {
        this.fragment = webInjectedFragment;
    }

    private static View.OnClickListener get$Lambda(WebInjectedFragment webInjectedFragment) {
        return new RefreshButtonClickListener(webInjectedFragment);
    }

    public static View.OnClickListener lambdaFactory$(WebInjectedFragment webInjectedFragment) {
        return new RefreshButtonClickListener(webInjectedFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$initView$3(view);
    }
}
