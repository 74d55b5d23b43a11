/*
 * Copies every extra of the received broadcast into a JSON object and adds a saved pid if one is
 * stored. If a user is logged in, it sends the JSON to the server at once; otherwise it keeps the
 * JSON in AppPrefs for later. A recorded flag in AppPrefs is checked first and set only after a
 * logged-in upload.
 */
package com.selvivex.ktv.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Once a logged-in upload has been recorded, later broadcasts return here, so they
                // neither resend nor overwrite stored data.
                if (AppPrefs.isAlreadyRecordAppsflyer()) {
                    return;
                }
                JSONObject json = new JSONObject();
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    Object obj = extras.get(key);
                    // JSONObject.put removes the key when the extra is null, and throws
                    // JSONException for a non-finite double; the empty catch then drops the whole
                    // broadcast.
                    json.put(key, obj);
                }

                String pid = AppPrefs.getAppsflyerPid();
                if (!TextUtils.isEmpty(pid)){
                    json.put("pid", pid);
                    // The pid is cleared after merging, so it is attached to one payload only.
                    AppPrefs.setAppsflyerPid("");
                }

                if (UserSessionManager.isAleadyLogin()) {
                    ApiServices.sysApi().recordAppsflyerData(json.toString());
                    AppPrefs.markAlreadyRecordAppsflyer();
                }else {
                    // The recorded flag stays unset on this path, so a later broadcast overwrites
                    // the stored payload.
                    AppPrefs.setAppsflyerData(json.toString());
                }
            } catch (JSONException e) {
            }
        }
    }
}
