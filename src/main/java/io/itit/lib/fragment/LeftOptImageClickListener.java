/*
 * Turns a click on a view into a call on the owning WebInjectedFragment, forwarding the clicked
 * View to the fragment's initView handler numbered 1. The listener keeps a strong reference to the
 * fragment for as long as it is registered.
 */
package io.itit.lib.fragment;

import android.view.View;


final class LeftOptImageClickListener implements View.OnClickListener {
    private final WebInjectedFragment fragment;

    private LeftOptImageClickListener(WebInjectedFragment webInjectedFragment) {
        this.fragment = webInjectedFragment;
    }

    private static View.OnClickListener get$Lambda(WebInjectedFragment webInjectedFragment) {
        return new LeftOptImageClickListener(webInjectedFragment);
    }

    public static View.OnClickListener lambdaFactory$(WebInjectedFragment webInjectedFragment) {
        return new LeftOptImageClickListener(webInjectedFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$initView$1(view);
    }
}
