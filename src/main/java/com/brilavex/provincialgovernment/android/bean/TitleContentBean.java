/*
 * A title with optional content; the one-argument constructor leaves content null.
 */
package com.brilavex.provincialgovernment.android.bean;

public class TitleContentBean {
    public String title;
    public String content;

    public TitleContentBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public TitleContentBean(String title) {
        this.title = title;
    }
}
