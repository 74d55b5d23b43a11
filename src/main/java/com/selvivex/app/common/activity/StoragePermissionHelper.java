package com.selvivex.app.common.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import c.a.b_2;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Holds a single pending action, so a second request before the result replaces the first one.
     */
    private static c.a.a_2 pendingStorageAction;

    static void runWithStoragePermission(final SelvivexBaseActivity activity, final String text) {
        if (b_2.a((Context) activity, storagePermissions)) {
            activity.showToast(text);
        } else {
            // The action holds the activity only weakly, so a pending request does not keep a
            // destroyed activity alive.
            pendingStorageAction = new PendingStorageAction(activity, text);
            ActivityCompat.requestPermissions(activity, storagePermissions, 8);
        }
    }

    static void onStoragePermissionResult(final SelvivexBaseActivity activity, int requestCode, int[] grantResults) {
        // Request code 8 ties this result to the call in runWithStoragePermission; other codes are
        // ignored.
        if (requestCode != 8) return;
        if (b_2.a(grantResults) && pendingStorageAction != null) {
            pendingStorageAction.a();
        }
        // Cleared whether or not the permission was granted, so a denied request never runs later.
        pendingStorageAction = null;
    }

    private static final class PendingStorageAction implements c.a.a_2 {

        private final String message;
        private final WeakReference<SelvivexBaseActivity> activityRef;

        private PendingStorageAction(SelvivexBaseActivity activity, String message) {
            this.activityRef = new WeakReference<>(activity);
            this.message = message;
        }

        @Override
        public void a() {
            final SelvivexBaseActivity act = activityRef.get();
            if (act == null) return;
            act.showToast(message);
        }
    }
}
