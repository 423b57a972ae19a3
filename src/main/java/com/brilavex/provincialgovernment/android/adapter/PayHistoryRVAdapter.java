package com.brilavex.provincialgovernment.android.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * Recharge records: channel, amount, time, status and order number. The load-more calls keep the
 * 2.x names the screen uses and hand over to the 3.x load-more module.
 */
public class PayHistoryRVAdapter extends BaseQuickAdapter<BaseBean.ContentBean, BaseViewHolder> implements LoadMoreModule {

    public PayHistoryRVAdapter(int layoutResId, List<BaseBean.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseBean.ContentBean item) {
        helper.setText(R.id.tv_pay_type, "0".equals(item.payType) ? "微信充值"
                        : "1".equals(item.payType) ? "支付宝充值" : "7".equals(item.payType) ? "龙支付充值" : "充值")
                .setText(R.id.tv_money, yuan(item.dealFee))
                .setText(R.id.tv_time, item.preOrderTime)
                .setText(R.id.tv_status, item.statusNm)
                .setText(R.id.tv_order, "订单号：" + item.termOrderNo);
    }

    /**
     * dealFee is in fen, as sent when paying.
     */
    private static String yuan(String fen) {
        return String.format(Locale.CHINA, "%.2f元", Double.parseDouble(fen) / 100);
    }

    public void loadMoreComplete() {
        getLoadMoreModule().loadMoreComplete();
    }

    public void loadMoreEnd() {
        getLoadMoreModule().loadMoreEnd();
    }

    /**
     * The RecyclerView is the one the adapter is attached to; 3.x finds it by itself.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        getLoadMoreModule().setOnLoadMoreListener(listener);
    }
}
