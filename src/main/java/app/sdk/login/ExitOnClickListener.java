/*
 * Dialog button handler that dismisses the dialog and then finishes the GameResPon activity.
 */
package app.sdk.login;

import android.content.DialogInterface;

import com.quarerel.westwu.ui.activity.GameResPonActivity;

public class ExitOnClickListener implements DialogInterface.OnClickListener {

    public final GameResPonActivity activity;

    public ExitOnClickListener(GameResPonActivity gameResPonActivity) {
        this.activity = gameResPonActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
