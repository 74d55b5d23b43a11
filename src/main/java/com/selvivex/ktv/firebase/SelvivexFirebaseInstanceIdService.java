package com.selvivex.ktv.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.service.WorkService;
import com.selvivex.ktv.utils.AppPrefs;

import analytics.core.Analytics;

public class SelvivexFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Stores every non-null refreshed token locally, and reports it to the server only when a user
     * is logged in.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken == null) {
            return;
        }
        Analytics.info("onTokenRefresh: " + refreshedToken);
        AppPrefs.setFireBaseToken(refreshedToken);
        if (UserSessionManager.isAleadyLogin()) {
            WorkService.WorkServiceLauncher.from(this).reportClientInfo(refreshedToken).enqueue();
        }
    }


}
