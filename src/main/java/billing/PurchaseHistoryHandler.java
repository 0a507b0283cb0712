/*
 * Scans the Play purchase history for purchases not yet handled and for purchases still waiting to
 * be consumed. Each record is rebuilt as a Purchase from its JSON and signature. If
 * ProcessedOrderStore lacks its token, an OrderInfo is filled in and passed to
 * GooglePayHelper.verifyPurchase with true as the last argument. Separately, every record in the
 * PURCHASED state is consumed through the shared billing client, whether or not it was already
 * processed, and one event with the number of submitted orders is reported at the end.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.utils.NormalUtil;

import app.model.OrderInfo;
import champion.sdk.Logger;

import java.util.List;

import org.json.JSONException;

public class PurchaseHistoryHandler implements PurchaseHistoryResponseListener {
    public final GooglePayHelper manager;

    public PurchaseHistoryHandler(GooglePayHelper manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult,
                                          List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        Log.i("f", "---purchaseHistoryRecordList = " + purchaseHistoryRecordList);
        // A failed query or a null list does nothing and sends no report.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchaseHistoryRecordList == null) {
            return;
        }

        // Counts only records sent for verification; for example, three history records with one
        // unknown token give 1.
        int counter = 0;
        for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
            try {
                // A record whose JSON cannot be parsed throws JSONException, which is caught per
                // record so the loop goes on with the next one.
                Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                String profileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                String accountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                if (profileId != null) {
                    Logger.infoWithTag("f", "---Nomal query" + "---purchase.getAccountIdentifiers().getObfuscatedProfileId() = " + profileId);
                } else {
                    Logger.infoWithTag("f", "---Nomal query" + "---purchase.getAccountIdentifiers().getObfuscatedProfileId() = null ");
                }

                if (accountId != null) {
                    Logger.infoWithTag("f", "---Nomal query" + "---purchase.getAccountIdentifiers().getObfuscatedAccountId() = " + accountId);
                } else {
                    Logger.infoWithTag("f", "---Nomal query" + "---purchase.getAccountIdentifiers().getObfuscatedAccountId() = null ");
                }

                // 查询丢单
                if (!ProcessedOrderStore.INSTANCE.hasOrder(purchase.getPurchaseToken())) {
                    Logger.debugToFile("PayManager", "掉单上报");
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.signature = purchase.getSignature();
                    orderInfo.packageName = purchase.getPackageName();
                    // Only the first SKU is kept in the order; the whole list is just logged.
                    orderInfo.productId = purchase.getSkus().get(0);
                    Logger.infoWithTag("f", "---purchase.getSkus()---: " + purchase.getSkus().toString());
                    orderInfo.purchaseState = String.valueOf(purchase.getPurchaseState());
                    orderInfo.purchaseTime = String.valueOf(purchase.getPurchaseTime());
                    orderInfo.purchaseToken = purchase.getPurchaseToken();

                    // Called before the consume request below for the same record.
                    GooglePayHelper.verifyPurchase(manager, orderInfo, true);
                    counter++;
                }

                // 订单处于非purchased状态的时候不消耗
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 消耗型商品
                    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    // Consume results only reach ConsumeResponseHandler, which logs them; the
                    // token is not recorded in ProcessedOrderStore here.
                    manager.billingClient.consumeAsync(builder.build(), new ConsumeResponseHandler(manager));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The count is sent as a string in the last argument, and no event is sent when every
        // token was already known.
        if (counter > 0) {
            //外部通知
            NormalUtil.reportEvent(manager.context, 1, MountainAppEvent.EventType.EXIST_PATCH_ORDER, AgXjlSDK.instance, null, null, String.valueOf(counter));
        }
    }
}
