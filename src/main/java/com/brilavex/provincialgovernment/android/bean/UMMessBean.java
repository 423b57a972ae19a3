/*
 * Message holder with msg_id, display_type, a nested extra holding a url, and a body of title,
 * text and flag strings, plus random_min, an int that reads 0 when absent.
 */
package com.brilavex.provincialgovernment.android.bean;

public class UMMessBean {

    public String msg_id;
    public String display_type;
    public ExtraBean extra;
    public BodyBean body;
    public int random_min;

    public static class ExtraBean {

        public String url;
    }

    public static class BodyBean {

        public String title;
        public String text;
        public String after_open;
        public String play_vibrate;
        public String play_lights;
        public String play_sound;
        public String ticker;
    }
}
