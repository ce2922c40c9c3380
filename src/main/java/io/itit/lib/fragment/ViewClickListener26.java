package io.itit.lib.fragment;

import android.view.View;

/**
 * Click listener that forwards to the same handler as OptViewClickListener, passing the view
 * captured at creation and the clicked view.
 */
final class ViewClickListener26 implements View.OnClickListener {
    private final WebInjectedFragment.JsInteration jsInteration;
    private final View targetView;

    private ViewClickListener26(WebInjectedFragment.JsInteration jsInteration, View view) {
        this.jsInteration = jsInteration;
        this.targetView = view;
    }

    private static View.OnClickListener create(WebInjectedFragment.JsInteration jsInteration, View view) {
        return new ViewClickListener26(jsInteration, view);
    }

    public static View.OnClickListener lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, View view) {
        return new ViewClickListener26(jsInteration, view);
    }

    @Override
    public void onClick(View view) {
        // The captured target goes first, the clicked view second.
        this.jsInteration._lambda$setNavRightButtonsWithTitlesTypesCallback$3(this.targetView, view);
    }
}
