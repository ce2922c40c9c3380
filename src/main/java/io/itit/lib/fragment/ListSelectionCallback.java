/*
 * Forwards MaterialDialog list selections to _lambda$uploadImageWithUrlCallback$12 on the
 * JsInteration supplied at construction, passing the dialog, clicked view, position and item text
 * unchanged. Unlike the action-sheet listener, it captures no callback string; only the
 * JsInteration travels with it.
 */
package io.itit.lib.fragment;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class ListSelectionCallback implements MaterialDialog.ListCallback {
    private final WebInjectedFragment.JsInteration jsInteration;

    private ListSelectionCallback(WebInjectedFragment.JsInteration jsInteration) {
        this.jsInteration = jsInteration;
    }

    private static MaterialDialog.ListCallback create(WebInjectedFragment.JsInteration jsInteration) {
        return new ListSelectionCallback(jsInteration);
    }

    /**
     * Builds a new listener on each call.
     */
    public static MaterialDialog.ListCallback lambdaFactory$(WebInjectedFragment.JsInteration jsInteration) {
        return new ListSelectionCallback(jsInteration);
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
        this.jsInteration._lambda$uploadImageWithUrlCallback$12(materialDialog, view, position, charSequence);
    }
}
