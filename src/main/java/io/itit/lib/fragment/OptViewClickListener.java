/*
 * Click listener that captures one view at creation time. On each click it passes both that
 * captured view and the view actually clicked to
 * _lambda$setNavRightButtonsWithTitlesTypesCallback$3 on its JsInteration.
 */
package io.itit.lib.fragment;

import android.view.View;

final class OptViewClickListener implements View.OnClickListener {
    private final WebInjectedFragment.JsInteration jsInteration;
    /**
     * Fixed at creation and always sent as the first argument, whichever view fired the click.
     */
    private final View targetView;

    private OptViewClickListener(WebInjectedFragment.JsInteration jsInteration, View view) {
        this.jsInteration = jsInteration;
        this.targetView = view;
    }

    private static View.OnClickListener create(WebInjectedFragment.JsInteration jsInteration, View view) {
        return new OptViewClickListener(jsInteration, view);
    }

    public static View.OnClickListener lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, View view) {
        return new OptViewClickListener(jsInteration, view);
    }

    @Override
    public void onClick(View view) {
        this.jsInteration._lambda$setNavRightButtonsWithTitlesTypesCallback$3(this.targetView, view);
    }
}
