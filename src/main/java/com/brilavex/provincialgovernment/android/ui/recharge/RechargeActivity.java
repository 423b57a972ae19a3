/*
 * Shows the recharge menu screen and hands off to the pay and history screens, each started with a
 * plain Intent that carries no extras.
 */
package com.brilavex.provincialgovernment.android.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargeBinding;

public class RechargeActivity extends BaseActivity<ActivityRechargeBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Content is shown at once because nothing is fetched here, unlike the pay screen, which
        // reveals its content only after its permission query succeeds.
        showContent();
        setTitle("账户充值");

        // The pay button opens RechargePayActivity through onPayClick, and the history button
        // opens RechargeHistoryActivity through onHistoryClick.
        contentBinding.rechargePay.setOnClickListener(this::onPayClick);

        contentBinding.rechargeHistory.setOnClickListener(this::onHistoryClick);
    }

    private void onPayClick(View view) {
        startActivity(new Intent(RechargeActivity.this, RechargePayActivity.class));
    }

    private void onHistoryClick(View view) {
        startActivity(new Intent(RechargeActivity.this, RechargeHistoryActivity.class));
    }
}
