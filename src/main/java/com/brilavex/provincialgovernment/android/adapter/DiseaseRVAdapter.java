package com.brilavex.provincialgovernment.android.adapter;

import android.widget.CheckBox;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.DiseaseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Chronic diseases to tick. A tap flips the item's state between "1" (has it) and "0", so the
 * list the screen submits carries the choices.
 */
public class DiseaseRVAdapter extends BaseQuickAdapter<DiseaseBean, BaseViewHolder> {

    public DiseaseRVAdapter(int layoutResId, List<DiseaseBean> data) {
        super(layoutResId, data);
        setOnItemClickListener((adapter, view, position) -> {
            DiseaseBean item = getData().get(position);
            item.state = "1".equals(item.state) ? "0" : "1";
            notifyItemChanged(position);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, DiseaseBean item) {
        CheckBox box = helper.getView(R.id.cb_disease);
        box.setText(item.msg);
        box.setChecked("1".equals(item.state));
    }
}
