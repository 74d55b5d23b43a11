package com.selvivex.ktv.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks on file paths and files.
 */
public class StringUtils2 {

    /**
     * True for a non-empty path other than the "-1" that marks "no file" in the preferences.
     */
    public static boolean isValid(String path) {
        return !TextUtils.isEmpty(path) && !"-1".equals(path) && new File(path).exists();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
