/*
 * Maps three item types to their layouts and fills each row's single text view. A header shows its
 * own text; the other rows show their bean's orgName.
 */
package com.brilavex.provincialgovernment.android.adapter;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.SelectLocationBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Canteen picker rows: section headers, the located canteen (or the "定位失败" placeholder) and
 * canteen cells.
 */
public class SelectLocationRVAdapter extends BaseMultiItemQuickAdapter<SelectLocationBean, BaseViewHolder> {

    public SelectLocationRVAdapter(List<SelectLocationBean> data) {
        super(data);
        addItemType(SelectLocationBean.HEAD, R.layout.item_list_head);
        addItemType(SelectLocationBean.LOCATION, R.layout.item_location_gps);
        addItemType(SelectLocationBean.TEXT, R.layout.item_location_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectLocationBean item) {
        // A LOCATION or TEXT row with a null bean shows an empty text instead of failing. Both
        // non-header types read the same field.
        helper.setText(R.id.text, item.itemType == SelectLocationBean.HEAD ? item.text
                : item.bean == null ? "" : item.bean.orgName);
    }
}
