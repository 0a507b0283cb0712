/*
 * Background poll that waits up to 60 seconds for the billing client to connect. Once connected,
 * it starts an asynchronous consume of the order's last purchase token and stops. It reads the
 * payHelper and order that GooglePayHandler sets before scheduling it.
 */
package app.payment;

import billing.ConsumeTokenHandler;
import billing.GooglePayHelper;

import com.android.billingclient.api.ConsumeParams;

public class ConsumePollTask implements Runnable {
    public final GooglePayHandler payHandler;

    public ConsumePollTask(GooglePayHandler handler) {
        this.payHandler = handler;
    }

    @Override
    public void run() {
        //轮询
        long startTime = System.currentTimeMillis(); // 记录开始时间
        // 在这里执行轮询逻辑，超过最大等待时间则退出循环
        while (System.currentTimeMillis() - startTime < 60000L) {
            //准备完毕
            if (payHandler.payHelper.connected) {
                // The token is read from the handler's current order at the moment the client
                // connects, not when the task was created.
                GooglePayHelper helper = payHandler.payHelper;
                String purchaseToken = payHandler.order.createData.lastPurchaseToken;
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchaseToken);
                // The outcome of the consume arrives in ConsumeTokenHandler, which is given both
                // the helper and the token.
                helper.billingClient.consumeAsync(builder.build(), new ConsumeTokenHandler(helper, purchaseToken));
                break;
            }
            // Sleeping 500 ms between checks allows about 120 checks before the 60000 ms limit. On
            // timeout nothing is consumed and no callback fires.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt is only printed and polling carries on. Catching
                // InterruptedException clears the thread's interrupt flag.
                e.printStackTrace();
            }
        }
    }
}
