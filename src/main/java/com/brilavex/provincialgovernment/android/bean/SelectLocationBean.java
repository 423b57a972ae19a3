/*
 * Row model for a multi-type list, with HEAD, LOCATION and TEXT as the itemType values; a row
 * holds either a text string or a QryDiningDnsBean.ContentBean, depending on which constructor
 * built it, and getItemType hands itemType to the adapter.
 */
package com.brilavex.provincialgovernment.android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SelectLocationBean implements MultiItemEntity {
    public static final int HEAD = 1;
    public static final int LOCATION = 2;
    public static final int TEXT = 3;
    public String text;
    public int itemType;
    public QryDiningDnsBean.ContentBean bean;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * bean stays null for rows built here.
     */
    public SelectLocationBean(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    /**
     * text stays null for rows built here, so their label has to come from bean.
     */
    public SelectLocationBean(int itemType, QryDiningDnsBean.ContentBean bean) {
        this.itemType = itemType;
        this.bean = bean;
    }
}
