package com.brilavex.provincialgovernment.android.util;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class BitmapUtil {

    /**
     * The bitmap as PNG bytes (e.g. a WeChat thumbnail); recycles the bitmap when asked.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        byte[] bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }
}
