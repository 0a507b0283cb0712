/*
 * On a click, queries the pay status through PayApi and reports the result on the VMoney activity
 * as a toast. A non-zero code shows the message of the first TipsCode whose code equals the
 * returned tips. A zero code shows "success", stores the returned vcb as the activity balance and
 * refreshes its view. A transport failure toasts the error message.
 */
package app.sdk.login;

import android.view.View;
import android.widget.Toast;

import app.api.TextBuilder;
import app.model.QueryCoinResult;
import app.payment.ResultCallback;

import champion.sdk.Logger;
import champion.sdk.PayApi;

import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.VMoneyActivity;

public class BalanceClickListener implements View.OnClickListener {

    public final VMoneyActivity activity;

    public BalanceClickListener(VMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayApi.queryPayStatus(activity, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                QueryCoinResult queryCoinResult = (QueryCoinResult) result;
                Logger.debugToFile("KnightSDK", TextBuilder.of("eCoinCheckBalance--success ---").append(queryCoinResult.toString()).toString());
                if (queryCoinResult.code != 0) {
                    // This is a linear search. With no match, for example tips 99 absent from the
                    // enum, the user sees no message at all.
                    for (TipsCode code : TipsCode.values()) {
                        if (code.code == queryCoinResult.tips) {
                            Toast.makeText(activity, code.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(activity, "success", Toast.LENGTH_SHORT).show();
                    activity.balance = queryCoinResult.vcb;
                    activity.updateBalanceView();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(activity, "fail:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
