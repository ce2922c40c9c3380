/*
 * Long-click listener that forwards the pressed View to the fragment's initView handler numbered
 * 2.
 */
package io.itit.lib.fragment;

import android.view.View;


final class TitleLongClickListener implements View.OnLongClickListener {
    private final WebInjectedFragment fragment;

    private TitleLongClickListener(WebInjectedFragment webInjectedFragment) {
        this.fragment = webInjectedFragment;
    }

    private static View.OnLongClickListener get$Lambda(WebInjectedFragment webInjectedFragment) {
        return new TitleLongClickListener(webInjectedFragment);
    }

    public static View.OnLongClickListener lambdaFactory$(WebInjectedFragment webInjectedFragment) {
        return new TitleLongClickListener(webInjectedFragment);
    }

    @Override
    public boolean onLongClick(View view) {
        // The handler's boolean is returned untouched. Under Android's contract true marks the
        // long click as consumed, so whether a normal click can follow depends on the fragment's
        // handler.
        return this.fragment._lambda$initView$2(view);
    }
}
