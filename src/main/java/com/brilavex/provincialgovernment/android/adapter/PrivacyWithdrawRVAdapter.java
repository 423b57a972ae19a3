/*
 * Binds a mixed list of section headers and content rows. Each item's itemType picks its layout
 * through the types the constructor registers, and convert fills either the header text or the
 * row's title, description and state.
 */
package com.brilavex.provincialgovernment.android.adapter;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.PrivacyWithdrawBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Section headers and tappable rows; a permission row also tells whether the permission is on.
 */
public class PrivacyWithdrawRVAdapter extends BaseMultiItemQuickAdapter<PrivacyWithdrawBean, BaseViewHolder> {

    public PrivacyWithdrawRVAdapter(List<PrivacyWithdrawBean> data) {
        super(data);
        addItemType(PrivacyWithdrawBean.HEAD, R.layout.item_list_head);
        addItemType(PrivacyWithdrawBean.CONTENT, R.layout.item_privacy_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivacyWithdrawBean item) {
        if (item.itemType == PrivacyWithdrawBean.HEAD) {
            helper.setText(R.id.text, item.head.head);
            return;
        }
        PrivacyWithdrawBean.ContentBean c = item.content;
        // Only a competence row shows a state: 已开启 when granted, 去设置 otherwise. Every other row
        // gets an empty state text.
        boolean competence = c.type == PrivacyWithdrawBean.ContentBean.competence;
        // The description view is hidden when the description is null or empty, so such a row
        // shows only its title.
        helper.setText(R.id.title, c.text)
                .setText(R.id.text, c.description)
                .setGone(R.id.text, c.description == null || c.description.isEmpty())
                .setText(R.id.tv_state, competence ? (c.granted ? "已开启" : "去设置") : "");
    }
}
