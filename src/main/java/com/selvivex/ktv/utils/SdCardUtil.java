/*
 * Reports whether external storage is mounted, by comparing its state with MEDIA_MOUNTED.
 */
package com.selvivex.ktv.utils;

import android.os.Environment;

public class SdCardUtil {
    public static boolean isSdCardMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public SdCardUtil() {
        tag = "SDCardSizeUtil";
    }

    private static SdCardUtil INSTANCE = new SdCardUtil();
    private static boolean sdCardChecked =  false;

    public final String tag;



}
