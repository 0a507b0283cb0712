/*
 * Logs the outcome of a role submission to file under the KnightSDK tag, splitting parsed replies
 * by their code.
 */
package app.api;

import app.model.BaseResult;
import app.payment.ResultCallback;

import champion.sdk.Logger;

import com.quarerel.westwu.AgXjlSDK;

public class RoleSubmitCallback implements ResultCallback {
    public RoleSubmitCallback(AgXjlSDK agXjlSDK) {
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only msg is logged here; the code argument is not recorded.
        Logger.debugToFile("KnightSDK", "submit Role fail : " + msg);
    }

    @Override
    public void onSuccess(Object result) {
        BaseResult baseResult = (BaseResult) result;
        // Code 0 means success; any other code logs tips, not msg, e.g. tips 3 gives "submit Role
        // fail :tips: 3".
        if (baseResult.code == 0) {
            Logger.debugToFile("KnightSDK", "submit Role success");
        } else {
            Logger.debugToFile("KnightSDK", TextBuilder.of("submit Role fail :tips: ").append(baseResult.tips).toString());
        }
    }
}
