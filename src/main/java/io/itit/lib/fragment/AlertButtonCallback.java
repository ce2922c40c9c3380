/*
 * Stateless button listener for a MaterialDialog that hands every click, with the dialog and the
 * pressed action, to the static _lambda$showAlertWithTitleMessage$5 on JsInteration.
 */
package io.itit.lib.fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class AlertButtonCallback implements MaterialDialog.SingleButtonCallback {
    private static final AlertButtonCallback instance = new AlertButtonCallback();

    private AlertButtonCallback() {
    }

    /**
     * Returns the one shared instance, which works because the class holds no fields.
     */
    public static MaterialDialog.SingleButtonCallback create() {
        return instance;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        WebInjectedFragment.JsInteration._lambda$showAlertWithTitleMessage$5(materialDialog, dialogAction);
    }
}
