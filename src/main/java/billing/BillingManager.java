/*
 * Holds the Play Billing client and the state that the connection and history-poll code share: an
 * Activity context, a handler for delayed reconnects, a timer for the repeating history query and
 * a connected flag. Purchases reported to the client listener are only logged. verifyOrder is
 * reached from the history poll, and its result goes to OrderVerifyCallback.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.List;
import java.util.Timer;

import app.model.OrderInfo;
import champion.sdk.Logger;
import champion.sdk.PayApi;

public class BillingManager {
    public static volatile BillingManager instance;

    public BillingClient billingClient = null;

    public Context context;

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds this
     * manager, so that thread must have one; reconnect attempts run there.
     */
    public Handler handler = new Handler();

    public Timer timer = new Timer();
    public boolean connected = false;

    public BillingManager(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            Logger.infoWithTag("a", "PurchasesUpdatedListener.onPurchasesUpdated-1");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            Logger.infoWithTag("a", "PurchasesUpdatedListener.onPurchasesUpdated-2");
                        } else {
                            // Handle any other error codes.
                            Logger.infoWithTag("a", "PurchasesUpdatedListener.onPurchasesUpdated-3");
                        }
                    }
                })
                .build();
        this.context = context;
    }

    public static boolean setConnected(BillingManager manager, boolean connected) {
        manager.connected = connected;
        return connected;
    }

    /**
     * Sends patch_order_req for a reissue or report_fz_result_req otherwise, then asks the server
     * to verify; ownOrderId travels unchanged to OrderVerifyCallback.
     */
    public static void verifyOrder(BillingManager manager, final OrderInfo orderInfo, final String ownOrderId, final boolean reissue) {
        // Any exception while building or sending the report, such as a null SDK instance, is
        // swallowed so the verification call below still runs.
        try {
            if (reissue) {
                NormalUtil.reportChampEvent(manager.context, "patch_order_req", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
            } else {
                NormalUtil.reportChampEvent(manager.context, "report_fz_result_req", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
            }
        } catch (Exception e) {

        }
        // The context is cast to Activity, so a manager built with another Context type throws
        // here.
        PayApi.verifyPurchase((Activity) manager.context, orderInfo, new OrderVerifyCallback(manager, orderInfo, ownOrderId, reissue), reissue);
    }
}
