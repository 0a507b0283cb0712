/*
 * Receives the result of order creation and drives the Google Play purchase flow on the main
 * thread. onSuccess stores the order and posts message 100. Handling 100 sets up the shared
 * GooglePayHelper, queues any leftover purchase token for ConsumePollTask, and starts
 * QueryOrdersTask. QueryOrdersTask posts 101 once no token has a retry count of 0 and billing is
 * connected. Handling 101 queries the SKU details of the order's product. The order and payHelper
 * fields are shared between the calling thread, the main thread and these background tasks.
 */
package app.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.model.CreateOrderResult;
import billing.GooglePayHelper;
import billing.SkuDetailsHandler;
import champion.sdk.ExecutorHolder;
import champion.sdk.Logger;

import com.android.billingclient.api.SkuDetailsParams;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.ArrayList;

public class GooglePayHandler implements ResultCallback {
    /**
     * This field is null until message 100 is handled, yet the tasks and message 101 read it, so
     * 100 must run first.
     */
    public GooglePayHelper payHelper;
    public AgXjlSDK sdk;
    /**
     * The field is volatile so that background tasks see the order written by onSuccess.
     */
    public volatile CreateOrderResult order;
    public Activity activity;

    public GooglePayHandler(Activity context) {
        activity = context;
        sdk = AgXjlSDK.instance;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Shows msg as a short toast and reports a failed order response event with status 0 and
        // an empty order id.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        NormalUtil.reportEvent(activity, 0, MountainAppEvent.EventType.FZ_RESP, sdk, "",null,null);
    }

    @Override
    public void onSuccess(Object result) {
        // A null result is ignored entirely, with no event, no toast and no message.
        CreateOrderResult orderRes = (CreateOrderResult) result;
        System.out.println("-------------" +result);
        if (orderRes != null) {
            order = orderRes;
            // A code of 0 marks success. Any other code goes to onFailure with a fixed message.
            if (order != null && order.code == 0) {
                String ownOrderId = orderRes.createData.ownOrderId;
                NormalUtil.reportEvent(activity, 1, MountainAppEvent.EventType.FZ_RESP, sdk, ownOrderId, null, null);
                Logger.debugToFile("KnightSDK", "google== ");
                // The flow continues on the main thread as handler message 100.
                handler.obtainMessage(100).sendToTarget();
            }else {
                onFailure(0,"Failed to create order!");
            }
        }
    }

    /**
     * This handler is bound to the main looper, so messages 100 and 101 run on the UI thread in
     * the order they are posted.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("-------------------支付Google");
            switch (msg.what) {
                case 100:
                    // A single static GooglePayHelper is reused across orders and re-initialised
                    // with this activity and order data.
                    CreateOrderResult.CreateData createData = order.createData;
                    if (GooglePayHelper.instance == null) {
                        GooglePayHelper.instance = new GooglePayHelper(activity, sdk, createData);
                    } else {
                        GooglePayHelper.instance.init(activity, sdk, createData);
                    }
                    payHelper = GooglePayHelper.instance;
                    // A non-empty lastPurchaseToken is the purchase token to consume. Its retry count
                    // is reset to 0, and it is queued only if it is not already present.
                    if (order.createData != null && order.createData.lastPurchaseToken != null && !order.createData.lastPurchaseToken.equals("")) {
                        try{
                            // A count of 0 holds back QueryOrdersTask, which waits while any count
                            // is 0. As a result, the SKU query waits on this token.
                            GooglePayHelper.retryCounts.put(order.createData.lastPurchaseToken, 0);
                            // Checking contains first keeps the same token from being queued
                            // twice. put can throw InterruptedException, which is caught below.
                            if(!GooglePayHelper.pendingConsumeTokens.contains(order.createData.lastPurchaseToken))
                                GooglePayHelper.pendingConsumeTokens.put(order.createData.lastPurchaseToken);
                            // ConsumePollTask reads this handler's payHelper and order, both of
                            // which are set above.
                            ExecutorHolder.getExecutor().execute(new ConsumePollTask(GooglePayHandler.this));
                        }catch(InterruptedException ex){
                            ex.printStackTrace();
                        }
                    }
                    //延时查询订单
                    ExecutorHolder.getExecutor().execute(new QueryOrdersTask(GooglePayHandler.this));
                    break;
                case 101:// 查询 InApp 商品详情
                    // Depends on message 100 having set payHelper. QueryOrdersTask posts 101
                    // only after billing reports connected.
                    GooglePayHelper helper = payHelper;
                    // The product id becomes the only SKU in the list, and type inapp limits the
                    // query to one-time products.
                    String ownOrderId = order.createData.ownOrderId;
                    String payProductId = order.createData.payProductId;
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add(payProductId);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType("inapp");
                    // The results go to SkuDetailsHandler together with this order's own order id.
                    helper.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsHandler(helper, ownOrderId));
                    break;
            }
        }
    };
}
