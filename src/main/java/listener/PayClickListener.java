/*
 * On click, asks PayApi.coinPay to pay the activity's orderId and reports the outcome in a toast.
 * A reply with code 0 closes the screen. Other replies are looked up among TipsCode by their tips
 * value, and a transport failure shows "fail:" followed by its message.
 */
package listener;

import android.view.View;
import android.widget.Toast;

import app.model.BaseResult;
import app.payment.ResultCallback;

import champion.sdk.PayApi;

import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.VMoneyActivity;

/**
 * 用E币支付订单，成功后关闭界面
 */
public class PayClickListener implements View.OnClickListener {

    public final VMoneyActivity activity;

    public PayClickListener(VMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayApi.coinPay(activity, activity.orderId, new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.code == 0) {
                    Toast.makeText(activity, "success", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    // Linear scan: tips 1008, for example, shows "Not enough e-coins". A tips
                    // value not in TipsCode shows nothing and leaves the screen open.
                    for (TipsCode code : TipsCode.values()) {
                        if (code.code == result.tips) {
                            Toast.makeText(activity, code.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(activity, "fail:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
