// Stand-in for Google Play Billing's BillingClient: a local store that never charges. A billing
// flow ends cancelled unless a test's own call (payNextFlow) lets the next one pay; the purchase
// history holds only what flows paid for and what a test's own call (addHistory) put there.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    private static boolean payNextFlow;

    /** Test-only: puts a record into the purchase history, as an earlier purchase would. */
    public static synchronized void addHistory(PurchaseHistoryRecord record) {
        history.add(record);
    }

    /** Test-only: the next billing flow pays instead of being cancelled (once). */
    public static synchronized void payNextFlow() {
        payNextFlow = true;
    }

    /** Test-only: empties the purchase history and withdraws an unused payNextFlow. */
    public static synchronized void reset() {
        history.clear();
        payNextFlow = false;
    }

    private static synchronized boolean takePayNextFlow() {
        boolean pay = payNextFlow;
        payNextFlow = false;
        return pay;
    }

    private static synchronized List<PurchaseHistoryRecord> historyCopy() {
        return new ArrayList<>(history);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        // Accepted: this stand-in never produces a pending purchase.
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases, where Play Billing's build
         * throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports success at once, inside this call, where Play Billing first connects to the Play
     * service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The type is ignored, and every recorded purchase comes back.
     */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener l) {
        final List<PurchaseHistoryRecord> records = historyCopy();
        post(() -> l.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), records));
    }

    /**
     * Reports OK for any token, even one never issued, where Play Billing rejects tokens it does
     * not own.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        post(() -> l.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken()));
    }

    /**
     * Gives a product for every id, with an empty price, where Play Billing returns only products
     * it knows.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, ""));
        }
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!takePayNextFlow()) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "cancelled"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        final Purchase purchase;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", activity.getPackageName());
            json.put("productId", params.skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.accountId);
            json.put("obfuscatedProfileId", params.profileId);
            // No signature: this stand-in holds no Play signing key.
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        addHistory(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
