/*
 * Consume callback for the history poll; the constructor keeps neither argument and the callback
 * reads the response code without acting on it.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public class ConsumeListener implements ConsumeResponseListener {
    public ConsumeListener(BillingManager manager, int mode) {
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String token) {
        billingResult.getResponseCode();
    }
}
