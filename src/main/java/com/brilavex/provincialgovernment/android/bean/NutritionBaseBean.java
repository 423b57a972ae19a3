/*
 * Generic reply wrapper: an int code, msg, and a data payload whose type T the caller chooses.
 */
package com.brilavex.provincialgovernment.android.bean;

public class NutritionBaseBean<T> {

    public int code;
    public String msg;
    public T data;
}
