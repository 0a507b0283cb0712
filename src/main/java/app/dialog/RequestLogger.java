/*
 * Keeps at most one ProgressDialog in a static field. show dismisses and drops any previous dialog
 * before building a new one on the given context. hide dismisses and clears it, and does nothing
 * when no dialog is up.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 请求中的加载框，同一时间只有一个
 */
public class RequestLogger {
    public static ProgressDialog dialog;

    public static void show(Context context, String text, DialogInterface.OnCancelListener cancelListener) {
        hide();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
