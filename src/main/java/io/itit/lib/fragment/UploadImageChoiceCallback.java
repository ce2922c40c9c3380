/*
 * Adapts a JsInteration to MaterialDialog's list-selection callback. Choosing an item in a list
 * dialog calls the interaction's uploadImageWithUrlCallback handler with the dialog, the item
 * view, its index and its text.
 */
package io.itit.lib.fragment;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;


final class UploadImageChoiceCallback implements MaterialDialog.ListCallback {
    private final JsInteration interation;

    private UploadImageChoiceCallback(JsInteration jsInteration) {
        this.interation = jsInteration;
    }

    private static MaterialDialog.ListCallback get$Lambda(JsInteration jsInteration) {
        return new UploadImageChoiceCallback(jsInteration);
    }

    public static MaterialDialog.ListCallback lambdaFactory$(JsInteration jsInteration) {
        return new UploadImageChoiceCallback(jsInteration);
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Nothing is filtered or translated here, so every selection, including repeated picks,
        // reaches the handler with the dialog's own arguments.
        this.interation._lambda$uploadImageWithUrlCallback$12(materialDialog, view, i, charSequence);
    }
}
