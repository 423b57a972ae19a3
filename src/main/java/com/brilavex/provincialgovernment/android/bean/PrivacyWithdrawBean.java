/*
 * Row model for a list whose rows implement MultiItemEntity: each row is either a heading or a
 * content entry, and getItemType returns the itemType set at construction, which lets the adapter
 * pick a layout. Each constructor fills only head or only content and leaves the other null, so
 * readers must use the one that matches itemType.
 */
package com.brilavex.provincialgovernment.android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PrivacyWithdrawBean implements MultiItemEntity {
    public int itemType;
    public HeadBean head;
    public ContentBean content;

    /**
     * Nothing checks itemType against the payload; for example, new PrivacyWithdrawBean(CONTENT,
     * headBean) builds a CONTENT row whose content is null.
     */
    public PrivacyWithdrawBean(int itemType, HeadBean head) {
        this.itemType = itemType;
        this.head = head;
    }

    public PrivacyWithdrawBean(int itemType, ContentBean content) {
        this.itemType = itemType;
        this.content = content;
    }

    /**
     * The values meant for itemType, which the adapter reads back through getItemType.
     */
    public static final int HEAD = 1;
    public static final int CONTENT = 2;

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class ContentBean {
        /**
         * Values for type. granted stays false unless the four-argument constructor sets it.
         */
        public static final int competence=1;
        public static final int privacy=2;
        public static final int logout=3;

        public ContentBean(int type, String text, String description) {
            this.type = type;
            this.text = text;
            this.description = description;
        }

        public int type;
        public String text, description;
        public boolean granted;

        public ContentBean(int type, String text, String description, boolean granted) {
            this.type = type;
            this.text = text;
            this.description = description;
            this.granted = granted;
        }
    }

    /**
     * Wraps a single heading string for HEAD rows.
     */
    public static class HeadBean {
        public HeadBean(String head) {
            this.head = head;
        }

        public String head;
    }
}
