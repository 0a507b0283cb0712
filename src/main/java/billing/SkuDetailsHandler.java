/*
 * Starts the Google Play purchase screen once product details have been fetched. For an OK
 * response with a non-empty list, each SkuDetails entry gets its own billing flow. Each flow is
 * tagged with an account id built from the game id and the current account, and with the profile
 * id given at construction. Any other outcome is only logged.
 */
package billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.List;

public class SkuDetailsHandler implements SkuDetailsResponseListener {
    public final GooglePayHelper manager;
    public final String profileId;

    public SkuDetailsHandler(GooglePayHelper manager, String profileId) {
        this.manager = manager;
        this.profileId = profileId;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult,
                                     List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null) {
            Log.i("f", "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode() + ",skuDetailsList.size=" + skuDetailsList.size());
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                // A list with several entries launches a flow for each one in turn.
                for (SkuDetails details : skuDetailsList) {
                    String sku = details.getSku();
                    String price = details.getPrice();
                    Log.i("f", "Sku=" + sku + ",price=" + price);
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(details);
                    BillingFlowParams billingFlowParams = builder
                            .setObfuscatedAccountId(AgXjlSDK.gameId + "-" + manager.sdk.currentAccount.account)
                            .setObfuscatedProfileId(profileId)
                            .build();
                    // manager.context must be an Activity, since it is cast for launchBillingFlow;
                    // the returned code only shows whether the purchase screen was started, not
                    // how the purchase ended.
                    int code = manager.billingClient.launchBillingFlow((Activity) manager.context, billingFlowParams).getResponseCode();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        Log.i("f", "成功启动google支付");
                    } else {
                        Log.i("f", "LaunchBillingFlow Fail,code=" + code);
                    }
                    // A user cancel is reported as FZ_CANCEL.
                    if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // A missing googleInfo sends an empty own order id; the order id comes
                        // from manager.orderInfo.
                        NormalUtil.reportEvent(manager.context, 1, MountainAppEvent.EventType.FZ_CANCEL, manager.sdk, manager.googleInfo != null ? manager.googleInfo.ownOrderId : "", manager.orderInfo.orderId, null);
                    }
                }
            } else {
                Log.i("f", "skuDetailsList is empty.");
            }
        } else {
            Log.i("f", "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
        }
    }
}
