/*
 * Polls every 500 ms for up to 60 seconds until no entry in GooglePayHelper.retryCounts is 0 and
 * billing is connected. It then posts message 101 to the handler to start the SKU query.
 * GooglePayHandler sets a token's count to 0 when it queues the token, which holds this task back.
 */
package app.payment;

import billing.GooglePayHelper;

import app.api.TextBuilder;
import champion.sdk.Logger;

public class QueryOrdersTask implements Runnable {
    public final GooglePayHandler payHandler;

    public QueryOrdersTask(GooglePayHandler handler) {
        this.payHandler = handler;
    }

    @Override
    public void run() {
        //轮询
        long startTime = System.currentTimeMillis(); // 记录开始时间
        // 在这里执行轮询逻辑，超过最大等待时间则退出循环
        while (System.currentTimeMillis() - startTime < 60000L) {
            // An empty retryCounts counts as completed. For example, counts {a:0, b:2} block,
            // while {b:2} lets the task pass.
            boolean isCompleted = true;
            for (Integer value : GooglePayHelper.retryCounts.values()) {
                if (value ==0) {
                    isCompleted = false;
                }
            }
            // Logs the pending queue size and the completion flag on every pass.
            Logger.debugToFile("GoogleOrderInfoHttpCb", TextBuilder.of("未消耗订单数量 :").append(GooglePayHelper.pendingConsumeTokens.size()).append("--isok:").append(isCompleted).toString());

            //没任务并且准备完毕
            if (isCompleted && payHandler.payHelper.connected) {
                // Message 101 runs on the main thread and uses payHandler.payHelper, which is also
                // dereferenced above, so message 100 must have run first.
                payHandler.handler.obtainMessage(101).sendToTarget();
                break;
            }
            // If 60000 ms pass without both conditions holding, the loop ends and 101 is never
            // posted.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
