/*
 * Receives the server's verification result for a purchase sent through BillingManager.verifyOrder
 * and turns it into reporting. The token is recorded in ProcessedOrderStore, and a successful paid
 * verdict is logged to AppsFlyer as af_purchase. A response event is also sent; its name depends
 * on reissue, and its flag is 1 for success and 0 for failure.
 */
package billing;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.HashMap;

import app.api.TextBuilder;
import app.model.OrderInfo;
import app.model.VerifyResult;
import app.payment.ResultCallback;
import champion.sdk.Logger;

/**
 * Handles the server's verdict on one purchase and reports the matching response event. ownOrderId
 * is the SDK's own order id passed to BillingManager.verifyOrder. The Google order id is
 * orderInfo.orderId.
 */
public class OrderVerifyCallback implements ResultCallback {
    public final BillingManager manager;
    public final OrderInfo orderInfo;
    public final String ownOrderId;
    /**
     * Selects patch_order_resp when true and report_fz_result_resp when false.
     */
    public final boolean reissue;

    public OrderVerifyCallback(BillingManager manager, OrderInfo orderInfo, String ownOrderId, boolean reissue) {
        this.manager = manager;
        this.orderInfo = orderInfo;
        this.ownOrderId = ownOrderId;
        this.reissue = reissue;
    }

    @Override
    public void onSuccess(Object o) {
        // The result object must be a VerifyResult; any other type throws ClassCastException
        // before the token is recorded.
        VerifyResult verifyResult = (VerifyResult) o;
        // The token is recorded before the verdict is read; the history poll checks hasOrder with
        // this same token before verifying a purchase again.
        ProcessedOrderStore.INSTANCE.recordOrder(orderInfo.purchaseToken);
        if (verifyResult.code == 0) {
            // A verdict of code 0 reports only when nationalAmount is non-empty and not "0". For
            // example, code 0 with amount "0" sends neither the AppsFlyer event nor a response
            // event.
            if (!TextUtils.isEmpty(verifyResult.verifyData.nationalAmount) && !"0".equals(verifyResult.verifyData.nationalAmount)) {
                HashMap<String, Object> eventValue = new HashMap<>();
                // Revenue and currency come straight from the verdict, and ag_order_id carries
                // ownOrderId, not the Google order id.
                eventValue.put("af_revenue", verifyResult.verifyData.nationalAmount);
                eventValue.put("af_currency", verifyResult.verifyData.currencyFlag);
                eventValue.put("ag_user_id", AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
                eventValue.put("ag_order_id", ownOrderId);
                AppsFlyerLib.getInstance().logEvent(manager.context, "af_purchase", eventValue);
                if (reissue) {
                    NormalUtil.reportChampEvent(manager.context, "patch_order_resp", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
                    Logger.infoWithTag("KnightSDK", "google 订单验证成功");
                } else {
                    NormalUtil.reportChampEvent(manager.context, "report_fz_result_resp", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
                }
            }
        } else {
            // Any nonzero code counts as a failure and sends the response event with flag 0.
            if (reissue) {
                NormalUtil.reportChampEvent(manager.context, "patch_order_resp", 0, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
                Logger.infoWithTag("KnightSDK", TextBuilder.of("google 补单订单验证失败").append(verifyResult.code).toString());
            } else {
                NormalUtil.reportChampEvent(manager.context, "report_fz_result_resp", 0, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Recorded on failure too, so the token is stored for the hasOrder check whatever the
        // outcome of verification.
        ProcessedOrderStore.INSTANCE.recordOrder(orderInfo.purchaseToken);
        if (reissue) {
            NormalUtil.reportChampEvent(manager.context, "patch_order_resp", 0, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
            Logger.infoWithTag("KnightSDK", "google 补单订单验证失败code:" + code + " msg :" + msg);
        } else {
            NormalUtil.reportChampEvent(manager.context, "report_fz_result_resp", 0, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", ownOrderId, orderInfo.orderId, "google");
        }
    }
}
