/*
 * Reports the result of binding a third-party account on the GaFace activity by toast. A failure
 * shows its message. A non-zero code shows the text of the first TipsCode matching tips, if any,
 * and code 0 shows the bind string resource.
 */
package app.sdk.login;

import android.widget.Toast;

import app.api.TextBuilder;
import app.model.BaseResult;
import app.payment.ResultCallback;

import champion.sdk.Logger;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

public class BindAccountCallback implements ResultCallback {

    public final GaFaceActivity activity;


    public BindAccountCallback(GaFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(activity, "fail :" + msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(Object result) {
        BaseResult baseResult = (BaseResult) result;
        Logger.debugToFile("KnightSDK", TextBuilder.of("bingAccount--onSuccess--").append(baseResult.toString()).toString());
        // Logging comes first, so every result is recorded before the code check.
        if (baseResult.code != 0) {
            for (TipsCode code : TipsCode.values()) {
                if (code.code == baseResult.tips) {
                    Toast.makeText(activity, code.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.bind), Toast.LENGTH_SHORT).show();
        }
    }
}
