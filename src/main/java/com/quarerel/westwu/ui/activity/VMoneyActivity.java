/*
 * Shows an order's point cost next to the user's point balance and allows payment only when the
 * balance covers the cost. Cost, balance, order id and rvcl come from the intent extras that
 * ToCostActivity writes. Each resume asks PayApi.queryPayStatus for the current balance and
 * redraws it. The refresh, pay, back and top-up actions are separate listener classes that receive
 * this activity, so its fields and updateBalanceView are public for them.
 */
package com.quarerel.westwu.ui.activity;

import app.api.TextBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.QueryCoinResult;

import com.blackcat.championsdk.R;

import app.payment.ResultCallback;

import app.sdk.login.BalanceClickListener;
import listener.PayClickListener;
import listener.BackClickListener;
import listener.TopUpClickListener;

import champion.sdk.Logger;
import champion.sdk.PayApi;

public class VMoneyActivity extends Activity {
    public TextView balanceText;
    public TextView costText;
    public ImageView balanceFlushView;

    public Button payButton;
    public String orderId;
    public int cost;
    public int balance;
    public String rvcl;

    /**
     * Must run only after initView has found balanceText and payButton. Any code that changes
     * balance has to call it again to keep the button state in step.
     */
    public final void updateBalanceView(){
        balanceText.setText(balance + "點");
        // Strictly less disables the button. For example, a cost of 100 with a balance of 99
        // disables it, while a balance of 100 enables it.
        if (balance < cost) {
            payButton.setEnabled(false);
            payButton.setBackgroundResource(R.drawable.p_uiip_fgyyj);
        } else {
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.o_gtrytral_btn_bg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebi_land);
        initView();
    }

    private void initView() {
        balanceText = findViewById(R.id.balance_tv);
        costText = findViewById(R.id.cost_tv);
        balanceFlushView = findViewById(R.id.balance_flush);
        payButton = findViewById(R.id.ebi_fz_btn);
        ImageView topUpView = findViewById(R.id.ebi_to_top_up);
        TextView titleView =findViewById(R.id.frg_title);
        ImageView closeView = findViewById(R.id.close);
        ImageView backView = findViewById(R.id.back);

        closeView.setVisibility(View.GONE);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // A missing extra reads as 0; with both missing, cost 0 and balance 0 leave the button
        // enabled.
        cost = intent.getIntExtra("vc", 0);
        balance = intent.getIntExtra("vcb", 0);
        rvcl = intent.getStringExtra("rvcl");
        costText.setText(cost + "點");

        titleView.setVisibility(View.VISIBLE);
        // Runs after cost and balance are read, so the first draw already reflects the intent
        // values.
        updateBalanceView();
        initClickListener(backView, topUpView);
    }

    private void initClickListener(ImageView backView, ImageView topUpView) {
        balanceFlushView.setOnClickListener(new BalanceClickListener(this));
        payButton.setOnClickListener(new PayClickListener(this));
        backView.setOnClickListener(new BackClickListener(this));
        topUpView.setOnClickListener(new TopUpClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // onResume also follows onCreate, so the intent's balance is soon replaced by the
            // queried vcb when the code is 0. A non-zero code or a failure leaves the shown
            // balance unchanged.
            PayApi.queryPayStatus(this, new ResultCallback() {

                @Override
                public void onSuccess(Object object) {
                    QueryCoinResult queryCoinResult = (QueryCoinResult) object;
                    Logger.debugToFile("KnightSDK", TextBuilder.of("eCoinCheckBalance--success ---").append(queryCoinResult.toString()).toString());
                    if (queryCoinResult.code == 0) {
                        balance = queryCoinResult.vcb;
                        updateBalanceView();
                    }
                }
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
