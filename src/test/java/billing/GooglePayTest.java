/*
 * Runs Google Play purchases end to end: a guest logs in, pay() opens the pay screen, and a tap on
 * the Google button runs the billing flow. The tests then read the results from three places:
 * AppsFlyer event records, the server's orders and verified tokens, and the SDK's log on tag "f".
 * BillingClient is primed before each flow. payNextFlow() makes the next flow pay, where an
 * unprimed flow ends cancelled. addHistory() plants purchase records that the SDK finds when it
 * scans purchase history. Shared state is cleared in SdkTestBase's @Before, so each test starts
 * with empty events, orders and processed tokens.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.appsflyer.AppsFlyerLib;
import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.SdkTestBase;
import com.quarerel.westwu.utils.Cons;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GooglePayTest extends SdkTestBase {
    final List<String> events = AppsFlyerLib.getInstance().eventNames;

    /**
     * endEvent is the AppsFlyer event that ends the flow: "report_fz_result_resp" after a paid
     * flow, "fz_cancel" after a cancelled one.
     */
    void payWithGoogle(String endEvent) throws Exception {
        guestLogin();
        AgXjlSDK.pay(game, "1", "role-1", "cp-1", "gem_pack_1", "", 1, "Gems", "", 0.99, "", 1, "USD");
        click(next(game), R.id.img_google);
        waitFor(() -> events.contains(endEvent));
        assertTrue(events.contains(endEvent));
    }

    Map<String, Object> event(String name) {
        // eventValues is indexed in step with eventNames, so lastIndexOf selects the values of the
        // newest event with this name.
        return AppsFlyerLib.getInstance().eventValues.get(events.lastIndexOf(name));
    }

    // The billing stand-in keeps no consumed state; the SDK logs each consume reply under tag "f".
    long consumed() {
        // Counts every successful consume in the test so far, because each consume reply logged
        // with code 0 adds one matching line.
        return ShadowLog.getLogsForTag("f").stream().filter(l -> l.msg.contains("确认购买交易, code = 0")).count();
    }

    /**
     * Builds a gem_pack_1 history record with the token as purchaseToken and inside orderId, plus
     * the given purchaseState. The tests use 0 for a completed purchase and 4 for the one they
     * call pending. The signature is empty.
     */
    static PurchaseHistoryRecord record(String token, int state) {
        return new PurchaseHistoryRecord("{\"productId\":\"gem_pack_1\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":"
                + state + ",\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.blackcat.championsdk\",\"purchaseTime\":1}", "");
    }

    @Test
    public void paidPurchaseIsVerifiedReportedAndConsumed() throws Exception {
        BillingClient.payNextFlow();
        payWithGoogle("report_fz_result_resp");
        // pType 1 marks the Google channel, matching the first entry of the init channels 1, 3, 5,
        // 7.
        assertEquals(1, server.orders.values().iterator().next().pType);
        assertEquals(1, server.verifiedTokens.size());
        assertEquals(game.getString(R.string.verify_succ), toast());
        assertEquals("0.99", event("af_purchase").get("af_revenue"));
        assertEquals("USD", event("af_purchase").get("af_currency"));
        // The purchase event carries the SDK's own order id, which is the only key in
        // server.orders.
        assertEquals(server.orders.keySet().iterator().next(), event("af_purchase").get("ag_order_id"));
        assertEquals(1, event("report_fz_result_resp").get("status"));
        assertEquals(1, consumed());
    }

    @Test
    public void unpaidFlowIsCancelledAndNotVerified() throws Exception {
        // Without payNextFlow the billing flow ends cancelled, so no token reaches the server.
        payWithGoogle("fz_cancel");
        assertEquals(1, event("fz_cancel").get("status"));
        assertTrue(server.verifiedTokens.isEmpty());
    }

    @Test
    public void missedPurchaseIsVerifiedAtInit() throws Exception {
        // A completed purchase that the processed-order store has never seen: init must find it in
        // history and send it as a patch order.
        BillingClient.addHistory(record("missed", 0));
        init();
        waitFor(() -> events.contains("patch_order_resp"));
        assertEquals(1, event("patch_order_resp").get("status"));
        assertTrue(server.verifiedTokens.contains("missed"));
        // Verification records the token, so later history scans skip it.
        assertTrue(ProcessedOrderStore.INSTANCE.hasOrder("missed"));
    }

    @Test
    public void processedTokenIsNotResentAndPendingIsNotConsumed() throws Exception {
        // "done" is pre-recorded as processed and must not be resent; "pending" has state 4 and
        // must be neither verified nor consumed.
        ProcessedOrderStore.INSTANCE.recordOrder("done");
        BillingClient.addHistory(record("done", 0));
        BillingClient.addHistory(record("pending", 4));
        payWithGoogle("fz_cancel");
        waitFor(() -> events.contains("patch_order_resp"));
        // Status here is 0, against the 1 in missedPurchaseIsVerifiedAtInit where a token was
        // sent.
        assertEquals(0, event("patch_order_resp").get("status"));
        assertFalse(server.verifiedTokens.contains("pending"));
        assertTrue(server.users.values().iterator().next().unconsumedTokens.isEmpty());
        assertFalse(server.verifiedTokens.contains("done"));
        assertEquals(1, consumed());
    }

    @Test
    public void nextGoogleOrderConsumesLastVerifiedTokenBeforeItsFlow() throws Exception {
        BillingClient.payNextFlow();
        payWithGoogle("report_fz_result_resp");
        // The token verified by the first, paid purchase.
        String token = server.verifiedTokens.iterator().next();
        Cons.LAST_GOOGLE_CLICK_TIME = 0; // the second tap comes after the 3-second guard
        AgXjlSDK.pay(game, "2", "role-1", "cp-2", "gem_pack_1", "", 1, "Gems", "", 0.99, "", 1, "USD");
        click(next(game), R.id.img_google);
        waitFor(() -> events.contains("fz_cancel"));
        // Starting the second Google order put the first order's token into retryCounts exactly
        // once.
        assertEquals(Integer.valueOf(1), GooglePayHelper.retryCounts.get(token));
        List<String> log = ShadowLog.getLogsForTag("f").stream().map(l -> l.msg).collect(Collectors.toList());
        // indexOf finds the first consume-success line and lastIndexOf the final cancel line, so
        // the consume of the earlier token must have run before the second flow ended.
        int consumedToken = log.indexOf("后台返回的 purchaseToken  消耗 成功!, code = BillingResponseCode.OK");
        assertTrue(consumedToken >= 0 && consumedToken < log.lastIndexOf("购买取消"));
    }
}
