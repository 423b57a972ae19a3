package com.brilavex.provincialgovernment.android.adapter;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.RechargePayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Preset amounts; the checked one is filled with the primary colour. The amount text is the child
 * view whose taps the screen listens to.
 */
public class RechargePayRVAdapter extends BaseQuickAdapter<RechargePayBean, BaseViewHolder> {

    public RechargePayRVAdapter(int layoutResId, List<RechargePayBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.tv_money);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargePayBean item) {
        helper.setText(R.id.tv_money, item.money + "元")
                .setBackgroundResource(R.id.tv_money, item.check ? R.color.colorPrimary : android.R.color.white)
                .setTextColorRes(R.id.tv_money, item.check ? android.R.color.white : R.color.colorText);
    }
}
