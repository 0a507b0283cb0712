/*
 * Handles the server's answer to a purchase verification request for one order. Both outcomes
 * first record the order's purchase token in ProcessedOrderStore, so a later history scan does not
 * submit it again. In patch mode only a PATCH_ORDER_RESP event is reported; otherwise a message is
 * shown to the player and a REPORT_FZ_RESULT_RESP event is reported. reportEvent gets 1 on the
 * success path and 0 on failure paths.
 */
package billing;

import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.utils.NormalUtil;

import app.model.OrderInfo;
import app.model.VerifyResult;
import app.payment.ResultCallback;
import champion.sdk.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class VerifyResultCallback implements ResultCallback {
    public final GooglePayHelper manager;
    public final OrderInfo order;
    /**
     * Chooses between the two reporting paths; true shows no on-screen message.
     */
    public final boolean patchMode;

    public VerifyResultCallback(GooglePayHelper manager, OrderInfo order, boolean patchMode) {
        this.manager = manager;
        this.order = order;
        this.patchMode = patchMode;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Recorded even on failure, so a failed verification is not retried by the history scan.
        ProcessedOrderStore.INSTANCE.recordOrder(order.purchaseToken);
        //外部通知后台
        if (patchMode) {
            NormalUtil.reportEvent(manager.context, 0, MountainAppEvent.EventType.PATCH_ORDER_RESP, manager.sdk, manager.googleInfo.ownOrderId, order.orderId, null);
        } else {
            NormalUtil.reportEvent(manager.context, 0, MountainAppEvent.EventType.REPORT_FZ_RESULT_RESP, manager.sdk, manager.googleInfo.ownOrderId, order.orderId, null);
            manager.sdk.showError(manager.context.getResources().getString(ResourceHelper.getStringId(manager.context, "verify_fail")));
        }
    }

    @Override
    public void onSuccess(Object param) {
        // The parameter must be a VerifyResult, or the cast throws.
        VerifyResult verifyResult = (VerifyResult) param;
        ProcessedOrderStore.INSTANCE.recordOrder(order.purchaseToken);
        //成功
        if (verifyResult.code == 0) {
            // Code 0 with an empty or "0" amount ends here with no revenue logging, message or
            // report.
            if (!TextUtils.isEmpty(verifyResult.verifyData.nationalAmount) && !"0".equals(verifyResult.verifyData.nationalAmount)) {
                // Revenue, currency, user id and own order id go to AppsFlyer as a purchase event,
                // with empty strings when the account or googleInfo is missing.
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put(AFInAppEventParameterName.REVENUE, verifyResult.verifyData.nationalAmount);
                eventValue.put(AFInAppEventParameterName.CURRENCY, verifyResult.verifyData.currencyFlag);
                eventValue.put("ag_user_id", manager.sdk.currentAccount != null ? manager.sdk.currentAccount.userId : "");
                eventValue.put("ag_order_id", manager.googleInfo != null ? manager.googleInfo.ownOrderId : "");
                AppsFlyerLib.getInstance().logEvent(manager.context.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
                if (patchMode) {
                    NormalUtil.reportEvent(manager.context, 1, MountainAppEvent.EventType.PATCH_ORDER_RESP, manager.sdk, manager.googleInfo.ownOrderId, order.orderId, null);
                } else {
                    manager.sdk.showError(manager.context.getResources().getString(ResourceHelper.getStringId(manager.context, "verify_succ")));
                    //外部通知后台
                    NormalUtil.reportEvent(manager.context, 1, MountainAppEvent.EventType.REPORT_FZ_RESULT_RESP, manager.sdk, manager.googleInfo.ownOrderId, order.orderId, null);
                }
            }
        } else {
            // A non-zero code reports and shows the same as onFailure.
            if (patchMode) {
                NormalUtil.reportEvent(manager.context, 0, MountainAppEvent.EventType.PATCH_ORDER_RESP, manager.sdk, manager.googleInfo.ownOrderId, order.orderId, null);
            } else {
                manager.sdk.showError(manager.context.getResources().getString(ResourceHelper.getStringId(manager.context, "verify_fail")));
                //外部通知后台
                NormalUtil.reportEvent(manager.context, 0, MountainAppEvent.EventType.REPORT_FZ_RESULT_RESP, manager.sdk, manager.googleInfo.ownOrderId, order.orderId, null);
            }
        }
    }
}
