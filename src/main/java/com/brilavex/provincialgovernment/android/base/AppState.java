package com.brilavex.provincialgovernment.android.base;

/**
 * Values handed from one screen to the next within the running app.
 */
public class AppState {

    /** The ID photo (Base64) that GetIDPicActivity fetched. */
    public static String photoBase64;
}
