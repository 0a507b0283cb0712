/*
 * Handles the order-creation result for the ToCost activity. Code 0 logs the order, opens a web
 * page when tpl is non-empty, and reports an "fz_resp" event with flag 1, the user id and the
 * order id. Any other code, or a transport failure, reports "fz_resp" with flag 0. Every path ends
 * by finishing the activity.
 */
package app.sdk.login;

import android.content.Intent;
import android.text.TextUtils;

import app.api.TextBuilder;
import app.model.CreateOrderResult;
import app.payment.ResultCallback;

import champion.sdk.Logger;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.activity.CnaDatWebActivity;
import com.quarerel.westwu.ui.activity.ToCostActivity;
import com.quarerel.westwu.utils.NormalUtil;

public class CreateOrderCallback implements ResultCallback {

    public final ToCostActivity activity;

    public CreateOrderCallback(ToCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.debugToFile("KnightSDK", "CreateOrder--fail :" + msg);
        // The user id falls back to an empty string when no current account is set.
        NormalUtil.reportChampEvent(activity, "fz_resp", 0, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        CreateOrderResult createOrderResult = (CreateOrderResult) result;
        if (createOrderResult.code == 0) {
            Logger.debugToFile("KnightSDK", TextBuilder.of("CreateOrder-3-success ---").append(createOrderResult.toString()).toString());
            String tpl = createOrderResult.createData.tpl;
            // An empty or null tpl skips the page, but the success event is still reported.
            if (!TextUtils.isEmpty(tpl)) {
                activity.startActivity(new Intent(activity, CnaDatWebActivity.class).putExtra("title", "").putExtra("url", tpl));
            }
            NormalUtil.reportChampEvent(activity, "fz_resp", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", createOrderResult.createData.ownOrderId);
        } else {
            Logger.debugToFile("KnightSDK", TextBuilder.of("CreateOrder--fail :tips:").append(createOrderResult.tips).toString());
            NormalUtil.reportChampEvent(activity, "fz_resp", 0, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
        }
        // This runs on both branches, so the activity closes whether or not a page was opened.
        activity.finish();
    }
}
