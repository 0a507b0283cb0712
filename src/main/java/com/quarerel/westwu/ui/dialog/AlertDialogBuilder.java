/*
 * Builds a system AlertDialog from a mutable AlertDialogParams: the caller sets fields, then show
 * creates, shows and returns the dialog in one step. The builder's own context is the one the
 * dialog is built on, so it needs to be an activity context.
 */
package com.quarerel.westwu.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 按参数创建并显示系统对话框
 */
public class AlertDialogBuilder {
    public final Context context;
    public final AlertDialogParams params;

    public AlertDialogBuilder(Context context, AlertDialogParams params) {
        this.context = context;
        this.params = params;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .create();
        // Set on the created dialog because AlertDialog.Builder has no such option. The platform
        // turns cancelable back on when this is true, so a dialog that must stay up needs both
        // flags false.
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static class AlertDialogParams {
        public final Context context;
        public String title;
        public String message;
        /**
         * Both flags default to true, so a dialog closes on the back key and on an outside touch
         * unless the caller turns that off.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public String negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public String positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;

        public AlertDialogParams(Context context) {
            this.context = context;
        }
    }
}
