/*
 * Adapts a MaterialDialog list selection into a call on a JsInteration, carrying along a callback
 * string fixed when the listener is built. Each selection passes the dialog, the clicked view, the
 * position and the item text, plus that string, to
 * _lambda$showActionSheetWithTitleMessageActionsCallback$6.
 */
package io.itit.lib.fragment;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class ActionSheetCallback implements MaterialDialog.ListCallback {
    private final WebInjectedFragment.JsInteration jsInteration;
    private final String callback;

    private ActionSheetCallback(WebInjectedFragment.JsInteration jsInteration, String callback) {
        this.jsInteration = jsInteration;
        this.callback = callback;
    }

    private static MaterialDialog.ListCallback create(WebInjectedFragment.JsInteration jsInteration, String callback) {
        return new ActionSheetCallback(jsInteration, callback);
    }

    /**
     * Public way to get the listener; each call builds a new instance, so listeners made with
     * different callback strings share no state.
     */
    public static MaterialDialog.ListCallback lambdaFactory$(WebInjectedFragment.JsInteration jsInteration, String callback) {
        return new ActionSheetCallback(jsInteration, callback);
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
        this.jsInteration._lambda$showActionSheetWithTitleMessageActionsCallback$6(this.callback, materialDialog, view, position, charSequence);
    }
}
