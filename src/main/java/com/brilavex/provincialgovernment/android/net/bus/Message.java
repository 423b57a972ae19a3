/*
 * Event carried on RxBus: an int code names the kind of message, with optional text, tag and data.
 * Each constructor sets the code and leaves the fields it does not take as null.
 */
package com.brilavex.provincialgovernment.android.net.bus;

public class Message<T> {
    //String型的消息
    public String message;
    //消息的类型
    public int code;
    //消息对应的tag
    public String tag;
    //消息携带的数据
    public Object data;

    public Message(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Message(int code) {
        this.code = code;
    }

    public Message(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public Message(int code, String tag, Object data) {
        this.code = code;
        this.tag = tag;
        this.data = data;
    }
}
