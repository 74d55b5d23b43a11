package com.selvivex.ktv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvivex.app.common.locale.LocaleUtils;

/**
 * Shows toasts from any thread. One toast is reused, so a new message replaces the one on screen
 * instead of queueing behind it.
 */
public class ToastUtils {
    private static Context appContext;
    private static Toast toast;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Must be called once, from Application.onCreate, before any toast is shown.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(LocaleUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(LocaleUtils.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Empty messages and calls before init are dropped.
     */
    private static void show(final String message, final int duration) {
        if (appContext == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(message, duration);
                }
            });
        }
    }

    private static void showNow(String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, message, duration);
        toast.show();
    }
}
