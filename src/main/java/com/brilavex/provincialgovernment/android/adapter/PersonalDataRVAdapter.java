package com.brilavex.provincialgovernment.android.adapter;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.TitleContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * One profile row: the title on the left, its value (empty until loaded) on the right.
 */
public class PersonalDataRVAdapter extends BaseQuickAdapter<TitleContentBean, BaseViewHolder> {

    public PersonalDataRVAdapter(int layoutResId, List<TitleContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleContentBean item) {
        helper.setText(R.id.title, item.title).setText(R.id.text, item.content);
    }
}
