/*
 * Returns an identifier for this install: the Firebase instance id when Google Play is available
 * and that id is non-empty, otherwise a random UUID that is created once and then reused.
 */
package com.selvivex.ktv.utils;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selvivex.ktv.firebase.AppInviteManager;
import com.selvivex.ktv.global.LiveApplication;

import java.util.UUID;

public final class DeviceIdProvider {

    // Prefers the Firebase instance id, falling back to a stored random UUID
    public static String getDeviceId() {
        if (AppInviteManager.isGooglePlayAvailable()) {
            String result = FirebaseInstanceId.getInstance().getId();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        String deviceId = LiveApplication.getInstance().preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // Storing the UUID keeps later calls and restarts returning the same value while the
            // Firebase id is unavailable.
            LiveApplication.getInstance().preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }
}
