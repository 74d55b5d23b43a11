/*
 * Reacts to phone-state broadcasts by reading the current call state from TelephonyManager, not
 * from the intent's extras. Each state is logged. Only an answered call (off-hook) is relayed, as
 * an app-wide broadcast with the action EASYLIVE_BROADCAST_PHONE sent through the application
 * instance.
 */
package com.selvivex.ktv.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selvivex.ktv.global.LiveApplication;

/**
 * 电话服务
 *
 */
public class PhoneReceiver extends BroadcastReceiver {

    public static final String TAG = "PhoneReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(TAG, "PhoneReceiver[onReceive]");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null, for example on a device without telephony; the state
        // check is then skipped and only the first log line is written.
        if (null != tm) {
            switch (tm.getCallState()) {
                // CALL_STATE_IDLE:无任何状态
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.w(TAG, "CALL_STATE_IDLE");
                    break;
                // CALL_STATE_OFFHOOK:接起电话
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.w(TAG, "CALL_STATE_OFFHOOK");
                    sendPhoneOffHookBroadcast();
                    break;
                // CALL_STATE_RINGING:手机铃响状态
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.w(TAG, "CALL_STATE_RINGING");
                    break;
            }
        }
    }

    /**
     * The intent carries no extras, so listeners learn only that a call went off-hook. It is sent
     * through the application context, not the receiver's context.
     */
    private void sendPhoneOffHookBroadcast() {
        Intent intent = new Intent();
        intent.setAction("EASYLIVE_BROADCAST_PHONE");
        LiveApplication.getInstance().sendBroadcast(intent);
    }
}
