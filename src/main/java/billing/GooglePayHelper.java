/*
 * Runs one in-app purchase flow through its own Play Billing client. init stores the context, SDK
 * and server-created order data, builds the client once and starts connecting. When setup
 * succeeds, the state listener queries purchase history through PurchaseHistoryHandler and sets
 * connected; failed setups and disconnects retry every 4 seconds on the main thread. Purchase
 * results arrive in the client listener, which fills orderInfo, sends it to the server through
 * verifyPurchase, reports result events and consumes the purchase. Tokens whose consume fails are
 * queued in pendingConsumeTokens.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.TextBuilder;
import app.model.CreateOrderResult;
import app.model.OrderInfo;
import champion.sdk.Logger;
import champion.sdk.PayApi;

public class GooglePayHelper {
    public Context context;
    public AgXjlSDK sdk;

    public volatile boolean connected = false;
    public BillingClient billingClient;
    /**
     * One object reused for every purchase this helper handles; the listener overwrites its fields
     * for each purchase and hands this same reference to verifyPurchase.
     */
    public OrderInfo orderInfo = new OrderInfo();
    public static ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so the delayed reconnect attempts run on the main thread whichever
     * thread built the helper.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so tokens queued by any helper instance land in one deque; it is unbounded, so put
     * does not block.
     */
    public static LinkedBlockingDeque<String> pendingConsumeTokens = new LinkedBlockingDeque<>();

    public static volatile GooglePayHelper instance;

    /**
     * Order data the server created for this purchase; its ownOrderId is logged by init and sent
     * with the request and result events.
     */
    public CreateOrderResult.CreateData googleInfo;

    public GooglePayHelper(Context context, AgXjlSDK sdk, CreateOrderResult.CreateData googleInfo) {
        init(context, sdk, googleInfo);
    }

    /**
     * googleInfo must be non-null, because its ownOrderId is read for the log line right after the
     * fields are set.
     */
    public final void init(Context context, AgXjlSDK sdk, CreateOrderResult.CreateData googleInfo) {
        this.context = context;
        this.sdk = sdk;
        this.googleInfo = googleInfo;
        Logger.debugToFile("KnightSDK", TextBuilder.of("验证 mGoogleInfo.getOwnOrderId()：").append(this.googleInfo.ownOrderId).toString());
        // Calling init again keeps the existing client and its listener and only starts a new
        // connection.
        if (this.billingClient == null) {
            // The listener captures the context and sdk parameters of the init call that built it,
            // while googleInfo and orderInfo are read from the fields each time it runs.
            this.billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            Log.i("f", "onPurchasesUpdated..........121212!");
                            // Only an OK result with a non-null list walks the purchases; states
                            // other than PURCHASED and PENDING are passed over without an event.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        Log.i("f", "购买成功!");
                                        //处理交易;
                                        try {
                                            // Fields are read from the raw purchase JSON. A
                                            // missing key throws JSONException, which skips
                                            // verifyPurchase but not the result event and the
                                            // consume that follow.
                                            JSONObject object = new JSONObject(purchase.getOriginalJson());

                                            orderInfo.packageName = object.getString("packageName");
                                            orderInfo.productId = object.getString("productId");
                                            orderInfo.purchaseTime = object.getString("purchaseTime");
                                            orderInfo.purchaseState = object.getString("purchaseState");
                                            orderInfo.purchaseToken = object.getString("purchaseToken");
                                            orderInfo.orderId = object.getString("orderId");
                                            orderInfo.signature = purchase.getSignature();

                                            String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                                            String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

                                            if (obfuscatedProfileId != null) {
                                                Logger.infoWithTag("f", "---Nomal---purchase.getAccountIdentifiers().getObfuscatedProfileId() = " + obfuscatedProfileId);
                                            } else {
                                                Logger.infoWithTag("f", "---Nomal---purchase.getAccountIdentifiers().getObfuscatedProfileId() = null ");
                                            }
                                            if (obfuscatedAccountId != null) {
                                                Logger.infoWithTag("f", "---Nomal---purchase.getAccountIdentifiers().getObfuscatedAccountId() = " + obfuscatedAccountId);
                                            } else {
                                                Logger.infoWithTag("f", "---Nomal---purchase.getAccountIdentifiers().getObfuscatedAccountId() = null ");
                                            }

                                            // reissue false marks this as a live purchase, so the
                                            // request event is report_fz_result_req.
                                            verifyPurchase(GooglePayHelper.this, orderInfo, false);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Reported with flag 1 as soon as verification is
                                        // requested; the server verdict arrives later through
                                        // VerifyResultCallback.
                                        NormalUtil.reportEvent(context, 1, MountainAppEvent.EventType.DISANFANG_FZ_RESP, sdk, GooglePayHelper.this.googleInfo != null ? GooglePayHelper.this.googleInfo.ownOrderId : "", orderInfo.orderId, null);

                                        // Consumption starts right away, without waiting for the
                                        // server verdict, so the product can be bought again.
                                        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                                        builder.setPurchaseToken(purchase.getPurchaseToken());
                                        Log.i("f", TextBuilder.of("消耗型商品 PurchaseToken = ").append(purchase.getPurchaseToken()).toString());
                                        billingClient.consumeAsync(builder.build(), new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                Log.i("f", TextBuilder.of("消耗型商品 确认购买交易, code = ").append(billingResult.getResponseCode()).toString());
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    Log.i("f", "消耗型商品 确认购买交易成功!, code = BillingResponseCode.OK");
                                                } else {
                                                    Log.d("f", TextBuilder.of("pay之后消耗不成功，那就再消耗一次-code:").append(billingResult.getResponseCode()).toString());
                                                    try {
                                                        // The contains check keeps this callback from
                                                        // queueing the same token twice.
                                                        if (!pendingConsumeTokens.contains(purchaseToken)) {
                                                            pendingConsumeTokens.put(purchaseToken);
                                                        }
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                        Log.i("f", "购买待定，需要用户确认");
                                        // A pending purchase is reported with flag 0 and is
                                        // neither verified nor consumed in this pass.
                                        NormalUtil.reportEvent(context, 0, MountainAppEvent.EventType.DISANFANG_FZ_RESP, sdk, GooglePayHelper.this.googleInfo != null ? GooglePayHelper.this.googleInfo.ownOrderId : "", orderInfo.orderId, null);
                                    }
                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                Log.i("f", "购买取消");
                                // User cancellation gets its own FZ_CANCEL event with flag 1; any
                                // other error code falls to the branch below and is reported as
                                // DISANFANG_FZ_RESP with flag 0.
                                NormalUtil.reportEvent(context, 1, MountainAppEvent.EventType.FZ_CANCEL, sdk, GooglePayHelper.this.googleInfo != null ? GooglePayHelper.this.googleInfo.ownOrderId : "", orderInfo.orderId, null);
                            } else {
                                // Handle any other error codes.
                                Log.i("f", TextBuilder.of("Pay result error,code=").append(billingResult.getResponseCode()).append("\nerrorMsg=").append(billingResult.getDebugMessage()).toString());
                                NormalUtil.reportEvent(context, 0, MountainAppEvent.EventType.DISANFANG_FZ_RESP, sdk, GooglePayHelper.this.googleInfo != null ? GooglePayHelper.this.googleInfo.ownOrderId : "", orderInfo.orderId, null);
                            }
                        }
                    }).build();
        }
        // Runs on every init call, including those that reuse an existing client.
        billingClient.startConnection(new GooglePayStateListener());
    }


    /**
     * Each attempt uses a fresh listener; retries repeat without limit, 4 seconds apart, until
     * setup returns OK.
     */
    public class GooglePayStateListener implements BillingClientStateListener {
        public GooglePayStateListener() {

        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.i("f", TextBuilder.of("billingResult Code=").append(billingResult.getResponseCode()).toString());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i("f", "初始化成功,The BillingClient is ready");
                Log.i("f", "查询最近的购买交易，并消耗商品");
                // The history query is issued before connected becomes true, so code reading the
                // flag sees it set only after the query has been requested.
                billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                        new PurchaseHistoryHandler(GooglePayHelper.this));
                connected = true;
            } else {
                Log.i("f", TextBuilder.of("初始化失败,The BillingClient is not ready,code=").append(billingResult.getResponseCode()).append("\nMsg=").append(billingResult.getDebugMessage()).toString());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        billingClient.startConnection(new GooglePayStateListener());
                    }
                }, 4 * 1000L);
            }
        }


        @Override
        public void onBillingServiceDisconnected() {
            // A lost service retries on the same 4-second schedule as a failed setup.
            Log.i("f", "初始化失败,Billing Service Disconnected,The BillingClient is not ready");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    billingClient.startConnection(new GooglePayStateListener());
                }
            }, 4 * 1000L);
        }
    }


    /**
     * helper.googleInfo must be non-null, since its ownOrderId is read here without the guard the
     * listener uses, and helper.context must be an Activity for the cast below. The request event
     * is patch_order_req for a reissue and report_fz_result_req otherwise, both with flag 1.
     */
    public static void verifyPurchase(GooglePayHelper helper, final OrderInfo orderInfo, final boolean reissue) {
        if (reissue) {
            NormalUtil.reportChampEvent(helper.context, "patch_order_req", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", helper.googleInfo.ownOrderId, orderInfo.orderId, "google");
        } else {
            NormalUtil.reportChampEvent(helper.context, "report_fz_result_req", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", helper.googleInfo.ownOrderId, orderInfo.orderId, "google");
        }
        // The same reissue flag goes to both the server call and VerifyResultCallback, which
        // handles the verdict.
        PayApi.verifyPurchase((Activity) helper.context, orderInfo, new VerifyResultCallback(helper, orderInfo, reissue), reissue);

    }


}
