/*
 * Shows the payment-channel picker and starts an order through PayApi.createOrder for whichever
 * channel the user taps. Channel ids 1, 3, 5 and 7 map to the Google image, the ebi button, the
 * money-bag image and the xsolla button. A button is made visible only when its id appears in
 * AgXjlSDK.instance.paymentTypeList. When that list holds exactly one id, initView clicks the
 * matching view itself, so the order starts from onCreate without a tap. Each channel's result
 * either opens VMoneyActivity, launches or looks up another app, or hands off to a callback. Most
 * paths finish this page afterwards.
 */
package com.quarerel.westwu.ui.activity;

import app.api.TextBuilder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.model.CreateOrderResult;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.utils.Cons;
import com.quarerel.westwu.utils.NormalUtil;

import app.payment.GooglePayHandler;
import app.payment.ResultCallback;

import champion.sdk.Logger;
import champion.sdk.PayApi;

import app.sdk.login.CreateOrderCallback;

import java.util.List;

/**
 * 充值界面
 */
public class ToCostActivity extends Activity implements View.OnClickListener {

    public ImageView dealBackView;
    public ImageView googleView;
    public Button ebiButton;
    public ImageView moneyBagView;
    public Button xsollaButton;

    public static final int noneCode = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deal_back) {
            // Reports the close with value 1, using the current account's userId or an empty
            // string when no account is logged in.
            NormalUtil.reportChampEvent(this, "close_fz_page", 1,
                    AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
            ToCostActivity.this.finish();
        } else if (id == R.id.img_google) {
            Logger.debugToFile("KnightSDK", TextBuilder.of("System.currentTimeMillis()-clickGgoogleTime ---")
                    .append(System.currentTimeMillis() - Cons.LAST_GOOGLE_CLICK_TIME).toString());
            // Cons.LAST_GOOGLE_CLICK_TIME is static, so this 3000 ms gap applies across every
            // instance of this page. For example, a tap 1200 ms after the last accepted one only
            // shows the load message; a tap 3500 ms after it creates a new order.
            if (System.currentTimeMillis() - Cons.LAST_GOOGLE_CLICK_TIME > 3000L) {
                Cons.LAST_GOOGLE_CLICK_TIME = System.currentTimeMillis();
                // The handler gets the SDK's stored context cast to Activity rather than this
                // page, because this page finishes just below. The cast throws if that context is
                // not an Activity.
                PayApi.createOrder(this, 1, new GooglePayHandler((Activity) AgXjlSDK.instance.context));
            } else {
                AgXjlSDK.instance.showError(getString(R.string.load));
            }
            // Runs whether or not the order was started, so a throttled tap still closes the page.
            ToCostActivity.this.finish();
        } else if (id == R.id.btn_ebi) {
            // On success with code 0, the extras written here are read back by VMoneyActivity
            // under the same keys, so renaming one side breaks the other. Every branch ends in
            // finish().
            PayApi.createOrder(this, 3, new ResultCallback() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.debugToFile("KnightSDK", "CreateOrder--fail :" + errorMessage);
                    NormalUtil.reportChampEvent(ToCostActivity.this, "fz_resp", 0,
                            AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
                    ToCostActivity.this.finish();
                }

                @Override
                public void onSuccess(Object object) {
                    CreateOrderResult createOrderResult = (CreateOrderResult) object;
                    if (createOrderResult.code == 0) {
                        Logger.debugToFile("KnightSDK", TextBuilder.of("CreateOrder-3-success ---").append(createOrderResult.toString()).toString());
                        Intent intent = new Intent(ToCostActivity.this, VMoneyActivity.class);
                        intent.putExtra("orderId", createOrderResult.createData.ownOrderId);
                        intent.putExtra("vc", createOrderResult.createData.vc);
                        intent.putExtra("vcb", createOrderResult.createData.vcb);
                        intent.putExtra("rvcl", createOrderResult.createData.rvcl);
                        ToCostActivity.this.startActivity(intent);
                        NormalUtil.reportChampEvent(ToCostActivity.this, "fz_resp", 1,
                                AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", createOrderResult.createData.ownOrderId);
                    } else {
                        Logger.debugToFile("KnightSDK", TextBuilder.of("CreateOrder--fail :tips:").append(createOrderResult.tips).toString());
                        NormalUtil.reportChampEvent(ToCostActivity.this, "fz_resp", 0,
                                AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
                    }
                    ToCostActivity.this.finish();
                }
            });
        } else if (id == R.id.btn_money_bag) {
            // On success with code 0, launches the app named by createData if it is installed;
            // otherwise sends the user to its store page. Both paths then report success and
            // finish.
            PayApi.createOrder(this, 5, new ResultCallback() {

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.debugToFile("KnightSDK", "CreateOrder-5-fail code:" + errorCode + " msg :" + errorMessage);
                    NormalUtil.reportChampEvent(ToCostActivity.this, "fz_resp", 0,
                            AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
                    ToCostActivity.this.finish();
                }

                @Override
                public void onSuccess(Object data) {
                    CreateOrderResult createOrderResult = (CreateOrderResult) data;
                    if (createOrderResult.code == 0) {
                        Logger.debugToFile("KnightSDK", TextBuilder.of("CreateOrder-5-success ---").append(createOrderResult.toString()).toString());
                        CreateOrderResult.CreateData createData = createOrderResult.createData;
                        Logger.debugToFile("KnightSDK", TextBuilder.of("安装与否-")
                                .append(NormalUtil.isAppInstalled(ToCostActivity.this, createData.packageName)).append(createData.packageName).toString());
                        // isAppInstalled is checked a second time here, after being evaluated once
                        // for the log line above.
                        if (NormalUtil.isAppInstalled(ToCostActivity.this, createData.packageName)) {
                            //  直接启动
                            try {
                                Logger.debugToFile("KnightSDK", "准备启动小钱包 :" + createData.startActivity);
                                Intent intent = new Intent();
                                // An explicit component launch; it throws if startActivity does
                                // not exist in that package, which the catch below turns into a
                                // failure.
                                intent.setComponent(new ComponentName(createData.packageName, createData.startActivity));
                                // Hands the launched app this SDK's session, device, game, key and
                                // pay-url values together with the order and product ids, and
                                // fromWhere 1.
                                intent.putExtra("localSessionId", AgXjlSDK.instance.getSessionId());
                                intent.putExtra("gameId", AgXjlSDK.gameId);
                                intent.putExtra("deviceId", AgXjlSDK.instance.deviceId);
                                intent.putExtra("packetId", AgXjlSDK.packetId);
                                intent.putExtra("gameVersion", AgXjlSDK.gameVersion);
                                intent.putExtra("sdkVersion", "2.0.0");
                                intent.putExtra("ak", AgXjlSDK.instance.appKey);
                                intent.putExtra("sk", AgXjlSDK.instance.secretKey);
                                intent.putExtra("pl", AgXjlSDK.instance.payUrl);
                                intent.putExtra("ownOrderId", createData.ownOrderId);
                                intent.putExtra("productId", createData.payProductId);
                                intent.putExtra("fromWhere", 1);
                                ToCostActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                Logger.debugToFile("KnightSDK",
                                        TextBuilder.of("启动小钱包异常 :").append(e.getMessage()).toString());
                                // Calls this callback's own onFailure, which logs, reports fz_resp
                                // 0 and finishes. The return skips the success report and the
                                // second finish.
                                onFailure(createOrderResult.tips, e.getMessage());
                                return;
                            }
                        } else {
                            //  需要跳转 下载地址
                            String packageName = createOrderResult.createData.packageName;
                            try {
                                // With an empty package name nothing is started, yet the code
                                // below still reports success and finishes.
                                if (!TextUtils.isEmpty(packageName)) {
                                    Uri uri = Uri.parse("market://details?id=" + packageName);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // Pinned to the Play Store package; if that app is absent,
                                    // startActivity throws and the exception is only printed, and
                                    // success is still reported.
                                    intent.setPackage("com.android.vending");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ToCostActivity.this.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        NormalUtil.reportChampEvent(ToCostActivity.this, "fz_resp", 1,
                                AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "", createData.ownOrderId);
                        ToCostActivity.this.finish();
                    } else {
                        // A non-zero result code takes the same path as a transport failure: a 0
                        // report and finish.
                        onFailure(createOrderResult.tips, createOrderResult.msg);
                    }
                }
            });
        } else if (id == R.id.btn_xsolla) {
            // Unlike the other channels, this page does not finish itself here; what happens next
            // is left to CreateOrderCallback.
            PayApi.createOrder(this, 7, new CreateOrderCallback(ToCostActivity.this));
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cost);
        initView();
    }

    private void initView() {
        dealBackView = findViewById(R.id.deal_back);
        //        Google Icon
        googleView = findViewById(R.id.img_google);
        //       ebi充值
        ebiButton = findViewById(R.id.btn_ebi);
        moneyBagView = findViewById(R.id.btn_money_bag);
        xsollaButton = findViewById(R.id.btn_xsolla);

        // All five listeners are set before any performClick below, because a simulated click on a
        // view without a listener would do nothing.
        dealBackView.setOnClickListener(this);
        googleView.setOnClickListener(this);
        ebiButton.setOnClickListener(this);
        moneyBagView.setOnClickListener(this);
        xsollaButton.setOnClickListener(this);


        List<Integer> paychannelList = AgXjlSDK.instance.paymentTypeList;

        // Visibility is only ever raised here; a channel that is not listed keeps whatever
        // visibility the layout gives it.
        if (paychannelList.contains(1)) {
            googleView.setVisibility(View.VISIBLE);
        }
        if (paychannelList.contains(3)) {
            ebiButton.setVisibility(View.VISIBLE);
        }
        if (paychannelList.contains(5)) {
            moneyBagView.setVisibility(View.VISIBLE);
        }
        if (paychannelList.contains(7)) {
            xsollaButton.setVisibility(View.VISIBLE);
        }
        //        模拟点击
        if (paychannelList.size() == 1) {
            // get(0) unboxes the Integer for ==, so a null entry would throw here.
            if (paychannelList.get(0) == 1) {
                Logger.debugToFile("KnightSDK", "moni-click");
                googleView.performClick();
            } else if (paychannelList.get(0) == 3) {
                ebiButton.performClick();
            } else if (paychannelList.get(0) == 5) {
                moneyBagView.performClick();
            } else if (paychannelList.get(0) == 7) {
                xsollaButton.performClick();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, including the return from a launched wallet or store app, not
        // only on first display.
        NormalUtil.reportChampEvent(this, "show_fz_page", 1,
                AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
