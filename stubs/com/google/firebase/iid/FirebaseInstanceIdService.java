package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for FirebaseInstanceIdService, which the served firebase-iid 19.0.0 no longer has: a
 * service that runs {@link #onTokenRefresh()} each time it is started and then stops. Firebase
 * itself does not start it any more.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the instance id token may have changed.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
