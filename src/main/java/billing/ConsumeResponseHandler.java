/*
 * Receives the outcome of an asynchronous consume request and only logs it, at info level for an
 * OK response code and at debug level for any other code; nothing is retried and no state changes.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public class ConsumeResponseHandler implements ConsumeResponseListener {
    public ConsumeResponseHandler(GooglePayHelper manager) {
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        Log.i("f", "消耗型商品 确认购买交易, code = " + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //消耗成功
            Log.i("f", "消耗型商品 确认购买交易成功!, code = BillingResponseCode.OK");
        } else {
            Log.d("f", "query之后消耗不成功，那就再消耗一次-code:" + result.getResponseCode());
        }
    }
}
