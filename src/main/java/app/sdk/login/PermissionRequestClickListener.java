/*
 * Dialog button handler for the permission prompt on the GameResPon activity. While retryCount is
 * at most 1 and the activity is resumed, it rebuilds the list of required permissions not yet
 * granted. If none remain, it saves the privacy agreement flag and launches the game. Otherwise it
 * requests the missing ones with code 110 and reports one event per permission. Once retryCount
 * passes 1, it opens the app settings instead.
 */
package app.sdk.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.api.TextBuilder;

import com.quarerel.westwu.ui.activity.GameResPonActivity;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.List;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    public final GameResPonActivity activity;

    public PermissionRequestClickListener(GameResPonActivity gameResPonActivity) {
        this.activity = gameResPonActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // For example, retryCount 0 and 1 each allow a check; after two counted clicks it is 2 and
        // the settings path runs.
        if (this.activity.retryCount <= 1) {
            // Returning early skips the increment, so a click while not resumed does not use up an
            // attempt.
            if (!this.activity.resumed) {
                return;
            }
            activity.deniedPermissions.clear();
            for (String permit : activity.requiredPermissions) {
                boolean denied;
                // Below API 23 permissions are granted at install, so every one counts as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    denied = (activity.checkSelfPermission(permit) != PackageManager.PERMISSION_GRANTED);
                } else {
                    denied = false;
                }
                if (denied) {
                    activity.deniedPermissions.add(permit);
                }
            }
            if (activity.deniedPermissions.isEmpty()) {
                SharedPreferences agreement = activity.getSharedPreferences("agreement", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = agreement.edit();
                edit.putInt("app_use_privacy_agreement", 1).apply();
                activity.launchGameMain();
            } else {
                List<String> deniedPermissions = activity.deniedPermissions;
                String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                Log.d("KnightSDK", TextBuilder.of("请求权限个数   :  ").append(permissions.length).toString());
                activity.requestPermissions(permissions, 110);
                for (String permission : permissions) {
                    NormalUtil.reportChampEvent(activity, "permission_req", 1, "", "", "", permission);
                }
            }
            activity.retryCount++;
            return;
        }
        activity.openAppSettings();
    }
}
