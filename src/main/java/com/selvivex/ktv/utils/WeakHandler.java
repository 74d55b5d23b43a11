/*
 * Handler on the main looper that holds its Activity through a WeakReference. Subclasses get each
 * message through onMessage with the live Activity.
 */
package com.selvivex.ktv.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A weak reference handler, if activity is finishing, the message will not be handled
 */
public abstract class WeakHandler<T extends Activity> extends Handler {

    private final WeakReference<T> activityRef;

    public WeakHandler(T act) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(act);
    }

    @Override
    public final void handleMessage(Message msg) {
        T act = activityRef.get();
        // Drops the message when the Activity has been collected or is finishing, so onMessage
        // never sees a dead Activity.
        if ((act == null) || act.isFinishing()) {
            return;
        }
        onMessage(act, msg);
    }

    protected abstract void onMessage(T activity, Message msg);
}
