/*
 * Builds named subfolders under the app cache directory or the external pictures directory,
 * creating each one on first use, and names new picture files in them from the current time in
 * milliseconds: .png in the cache folder, .jpg in the external one.
 */
package com.brilavex.provincialgovernment.android.util;

import android.os.Environment;

import com.brilavex.provincialgovernment.android.base.MyApp;

import java.io.File;

/**
 * Folders for downloads, the web cache and pictures. Each folder path ends with a separator.
 */
public class StoragePathUtil {

    public static String cacheSubDir(String name) {
        return subDir(MyApp.getContext().getCacheDir(), name);
    }

    public static String externalSubDir(String name) {
        return subDir(MyApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    public static String newCachePictureName() {
        return cacheSubDir("picture") + System.currentTimeMillis() + ".png";
    }

    public static String newExternalPictureName() {
        return externalSubDir("picture") + System.currentTimeMillis() + ".jpg";
    }

    private static String subDir(File parent, String name) {
        File dir = new File(parent, name);
        // The mkdirs result is not checked, so an already existing folder is fine.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
