/*
 * Click listener that passes the clicked View to the fragment's initView handler numbered 0.
 * LeftOptImageClickListener uses a different handler, so each of the two listeners reaches its own
 * handler.
 */
package io.itit.lib.fragment;

import android.view.View;


final class LeftOptTextClickListener implements View.OnClickListener {
    private final WebInjectedFragment fragment;

    private LeftOptTextClickListener(WebInjectedFragment webInjectedFragment) {
        this.fragment = webInjectedFragment;
    }

    private static View.OnClickListener get$Lambda(WebInjectedFragment webInjectedFragment) {
        return new LeftOptTextClickListener(webInjectedFragment);
    }

    public static View.OnClickListener lambdaFactory$(WebInjectedFragment webInjectedFragment) {
        return new LeftOptTextClickListener(webInjectedFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$initView$0(view);
    }
}
