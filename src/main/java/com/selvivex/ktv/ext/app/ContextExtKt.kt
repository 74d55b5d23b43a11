package com.selvivex.ktv.ext.app

import android.content.Context
import android.os.Environment
import java.io.File

fun Context.getCacheDirectory(): File {
    // When external storage is not mounted the internal cache dir is used instead.
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        // externalCacheDir is nullable, so the internal cache dir is used when it is null.
        externalCacheDir ?: cacheDir
    } else {
        cacheDir
    }
}

fun Context.getAppVersionCode(): Int {
    return packageManager.getPackageInfo(packageName, 0).versionCode
}
