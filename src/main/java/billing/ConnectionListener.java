/*
 * Drives the BillingManager connection. On a successful setup it marks the manager connected and
 * starts a one-minute repeating purchase history query. On a failed setup or a lost service it
 * schedules a new connection attempt 30 seconds later with a fresh listener, and it keeps doing so
 * without limit.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.TimerTask;

import champion.sdk.Logger;

public class ConnectionListener implements BillingClientStateListener {
    public final BillingManager manager;

    public ConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.infoWithTag("a", "BillingClientStateListener.onBillingSetupFinished-billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK");
            BillingManager.setConnected(manager, true);
            // Delay 0 and period 60000 ms: the first query runs at once, then one per minute on
            // the timer's thread until the timer is cancelled.
            manager.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.infoWithTag("a", "start timer task...");
                    Logger.infoWithTag("a", "start query google history purchase...");
                    manager.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryListener(manager));
                }
            }, 0, 1000 * 60);

        } else {
            // Retries go through the manager's handler, so they run on the thread that built the
            // manager.
            manager.handler.postDelayed(() -> {
                ConnectionListener.reconnect(manager);
            }, 30 * 1000L);
            Logger.infoWithTag("a", "BillingClientStateListener.onBillingSetupFinished-billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnect after 30 seconds.
        manager.handler.postDelayed(() -> connect(manager), 30000L);
        Logger.infoWithTag("a", "BillingClientStateListener.onBillingServiceDisconnected");
    }

    public static void connect(BillingManager manager) {
        manager.billingClient.startConnection(new ConnectionListener(manager));
    }

    /**
     * Does the same as connect; each attempt gets its own listener instance.
     */
    public static void reconnect(BillingManager manager) {
        manager.billingClient.startConnection(new ConnectionListener(manager));
    }
}
