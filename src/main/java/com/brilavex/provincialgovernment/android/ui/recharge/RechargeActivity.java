package com.brilavex.provincialgovernment.android.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargeBinding;

/**
 * Entry screen for recharging. It loads no data and only routes to the pay and history screens.
 */
public class RechargeActivity extends BaseActivity<ActivityRechargeBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        showContent();
        setTitle("账户充值");

        // The pay button opens RechargePayActivity through onRetryClick, and the history button
        // opens RechargeHistoryActivity through onBackClick.
        contentBinding.rechargePay.setOnClickListener(this::onRetryClick);

        contentBinding.rechargeHistory.setOnClickListener(this::onBackClick);
    }

    private void onRetryClick(View view) {
        startActivity(new Intent(RechargeActivity.this, RechargePayActivity.class));
    }

    private void onBackClick(View view) {
        startActivity(new Intent(RechargeActivity.this, RechargeHistoryActivity.class));
    }
}
