/*
 * Receives refreshed Firebase instance-ID tokens, stores each one in preferences and, when a user
 * is logged in, queues a background job that reports it; the messaging service sends its new
 * tokens through the same static method.
 */
package com.selvivex.ktv.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.service.WorkService;
import com.selvivex.ktv.utils.AppPrefs;

import analytics.core.Analytics;

public class SelvivexFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        onTokenRefresh(this, FirebaseInstanceId.getInstance().getToken());
    }

    static void onTokenRefresh(Context context, String refreshedToken) {
        // With a null token nothing is logged, stored or reported.
        if (refreshedToken == null) {
            return;
        }
        Analytics.info("onTokenRefresh: " + refreshedToken);
        AppPrefs.setFireBaseToken(refreshedToken);
        // Logged-out users only keep the token stored, with no report sent.
        if (UserSessionManager.isAleadyLogin()) {
            WorkService.WorkServiceLauncher.from(context).reportClientInfo(refreshedToken).enqueue();
        }
    }


}
