/*
 * Handles each response of the minute-by-minute purchase history query started by
 * ConnectionListener. For every record it rebuilds a Purchase. If ProcessedOrderStore has no entry
 * for its token, it builds an OrderInfo and sends it to BillingManager.verifyOrder as a reissue,
 * with the profile id from the purchase's account identifiers as the SDK order id. Independently
 * of that check, records in PURCHASED state are consumed through ConsumeListener.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

import org.json.JSONException;

import app.api.TextBuilder;
import app.model.OrderInfo;
import champion.sdk.Logger;

public class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    public final BillingManager manager;

    public PurchaseHistoryListener(BillingManager manager) {
        this.manager = manager;
    }
    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseRecordList) {
        Logger.infoWithTag("a", "query google history purchase response ...");
        // A failed query or a null list is only logged; the next timer run queries again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseRecordList != null) {
            Logger.infoWithTag("a", TextBuilder.of("query google history purchase: result not null - ").append(purchaseRecordList.size()).toString());
            for (PurchaseHistoryRecord record : purchaseRecordList) {
                try {
                    // Rebuilding a Purchase gives access to its getters. Malformed JSON throws
                    // JSONException, which skips only this record, and the loop moves on.
                    Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                    String purchaseToken = purchase.getPurchaseToken();

                    String orderId = "";
                    // orderId is used only for the log lines; an empty Google order id leaves it
                    // "" and logs the raw JSON instead.
                    if (purchase.getOrderId().length() > 0) {
                        orderId = purchase.getOrderId();
                    } else {
                        Logger.infoWithTag("a", "query google history purchase: purchase.getOrderId() = null : " + purchase.getOriginalJson());
                    }
                    Logger.infoWithTag("a", "query google history purchase: " + orderId);
                    String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

                    // The profile id becomes the own order id passed to verifyOrder. When it is
                    // absent this stays "", so the request and result events carry an empty own
                    // order id.
                    String developerPayload = "";
                    if (obfuscatedProfileId != null) {
                        developerPayload = obfuscatedProfileId;
                        Logger.infoWithTag("a", "---Patch query---purchase.getAccountIdentifiers().getObfuscatedProfileId() = " + obfuscatedProfileId);
                    } else {
                        Logger.infoWithTag("a", "---Patch query---purchase.getAccountIdentifiers().getObfuscatedProfileId() = null ");
                    }
                    if (obfuscatedAccountId != null) {
                        Logger.infoWithTag("a", "---Patch query---purchase.getAccountIdentifiers().getObfuscatedAccountId() = " + obfuscatedAccountId);
                    } else {
                        Logger.infoWithTag("a", "---Patch query---purchase.getAccountIdentifiers().getObfuscatedAccountId() = null ");
                    }

                    Logger.infoWithTag("a", "query google history purchase: " + orderId + " : " + developerPayload);
                    // A token already in the store skips verification and goes straight to the
                    // consume step below.
                    if (ProcessedOrderStore.INSTANCE.hasOrder(purchaseToken)) {
                        Logger.infoWithTag("a", "query google history purchase: " + orderId + " : " + developerPayload + " : has reported");
                    } else {
                        Logger.infoWithTag("a", "query google history purchase: " + orderId + " : " + developerPayload + " : report");
                        Logger.infoWithTag("a", "query google history purchase: " + orderId + " : " + developerPayload + " : " + purchase.getOriginalJson());

                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.packageName = purchase.getPackageName();
                        // The product id is the first SKU of the purchase. purchaseTime and
                        // purchaseState are the numeric getters turned into strings; for example,
                        // a PURCHASED record gives purchaseState "1".
                        orderInfo.productId = purchase.getSkus().get(0);
                        Logger.infoWithTag("a", "purchase.getSkus().get(0)---------: " + purchase.getSkus().get(0));
                        orderInfo.purchaseTime = String.valueOf(purchase.getPurchaseTime());
                        orderInfo.purchaseState = String.valueOf(purchase.getPurchaseState());
                        orderInfo.purchaseToken = purchase.getPurchaseToken();
                        // Unlike the log value above, orderId here is the raw getter result, so an
                        // empty Google order id stays empty.
                        orderInfo.orderId = purchase.getOrderId();
                        orderInfo.signature = purchase.getSignature();
                        // reissue true makes the events patch_order_req and patch_order_resp.
                        BillingManager.verifyOrder(manager, orderInfo, developerPayload, true);
                    }

                    // Consumption neither waits for nor depends on the verification result;
                    // records in other states, such as PENDING, are left unconsumed.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Logger.infoWithTag("a", "query google history purchase: consume ");
                        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                        builder.setPurchaseToken(purchase.getPurchaseToken());
                        manager.billingClient.consumeAsync(builder.build(), new ConsumeListener(manager, 0));
                    } else {
                        Logger.infoWithTag("a", "query google history purchase: not consume ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.infoWithTag("a", "query google history purchase: result null!");
        }
    }
}
