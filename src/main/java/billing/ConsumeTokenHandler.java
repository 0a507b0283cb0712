/*
 * Logs the outcome of consuming a purchase token and marks that token in the shared retry-count
 * map of GooglePayHelper.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public class ConsumeTokenHandler implements ConsumeResponseListener {
    public final String purchaseToken;

    public ConsumeTokenHandler(GooglePayHelper manager, String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        Log.i("f", "消耗型商品 确认购买交易, code = " + result.getResponseCode());
        // The token saved at construction is used here, not the callback argument. It is set to 1
        // before the response code is checked, so failures are marked the same as successes.
        GooglePayHelper.retryCounts.put(this.purchaseToken, 1);

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //消耗成功
            Log.i("f", "后台返回的 purchaseToken  消耗 成功!, code = BillingResponseCode.OK");
        } else {
            Log.d("f", "后台返回的 purchaseToken 消耗不成功，-code:" + result.getResponseCode());
        }
    }
}
