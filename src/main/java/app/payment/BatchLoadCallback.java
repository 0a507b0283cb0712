/*
 * Runs when an item list arrives. If the list reports code 0 and holds at least one order id, it
 * creates or re-binds the shared GooglePayHelper with the activity, the AgXjlSDK instance and a
 * new empty order payload. It then queues one ConsumeTask per order id on the executor from
 * ExecutorHolder. Every task gets the same helper, so they share its state.
 */
package app.payment;

import android.app.Activity;

import app.model.CreateOrderResult;
import app.model.ItemList;
import billing.GooglePayHelper;
import champion.sdk.ExecutorHolder;

import com.quarerel.westwu.AgXjlSDK;

public class BatchLoadCallback implements ResultCallback {

    public Activity activity;

    public BatchLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ItemList itemList = (ItemList) result;
        // Only code 0 with a non-empty list starts consumption;
        // other results, and failures, are ignored.
        if (itemList.code == 0 && itemList.items.size() > 0) {
            AgXjlSDK sdk = AgXjlSDK.instance;
            CreateOrderResult.CreateData createData = new CreateOrderResult.CreateData();
            // the helper is shared: create it once, afterwards only re-bind it
            if (GooglePayHelper.instance == null) {
                GooglePayHelper.instance = new GooglePayHelper(activity, sdk, createData);
            } else {
                GooglePayHelper.instance.init(activity, sdk, createData);
            }
            GooglePayHelper helper = GooglePayHelper.instance;
            for (String ownOrderId : itemList.items) {
                // Makes one task per id, duplicates included; each gets this callback, the shared
                // helper and its own id.
                ExecutorHolder.getExecutor().execute(new ConsumeTask(this, helper, ownOrderId));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }


}
