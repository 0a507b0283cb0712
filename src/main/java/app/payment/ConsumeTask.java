/*
 * Waits up to 60 seconds for the billing helper to connect. It then requests an asynchronous
 * consume of the purchase token given at construction, with ConsumeTokenHandler receiving the
 * outcome.
 */
package app.payment;

import billing.ConsumeTokenHandler;
import billing.GooglePayHelper;

import com.android.billingclient.api.ConsumeParams;

public class ConsumeTask implements Runnable {
    public final GooglePayHelper payHelper;
    public final String purchaseToken;

    public ConsumeTask(BatchLoadCallback batchCallback, GooglePayHelper payHelper, String purchaseToken) {
        this.payHelper = payHelper;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        //轮询
        long startTime = System.currentTimeMillis(); // 记录开始时间
        // 在这里执行轮询逻辑，超过最大等待时间则退出循环
        while (System.currentTimeMillis() - startTime < 60000L) {
            // Unlike ConsumePollTask, this loop does not sleep, so it rechecks connected
            // continuously until it is true or 60000 ms pass.
            if (this.payHelper.connected) {
                //准备完毕
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(this.purchaseToken);
                // The helper and token are fixed at construction, so exactly the token passed in
                // is consumed.
                this.payHelper.billingClient.consumeAsync(builder.build(), new ConsumeTokenHandler(this.payHelper, this.purchaseToken));
                break;
            }
        }
    }
}
