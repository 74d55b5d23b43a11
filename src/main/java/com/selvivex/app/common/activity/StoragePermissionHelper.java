/*
 * Runs the gallery insert for SelvivexBaseActivity behind the external storage write permission.
 * If the permission is held, the insert runs at once. Otherwise a pending action is stored in a
 * static field and the permission is requested with request code 8; the activity's permission
 * callback later runs or drops that action.
 */
package com.selvivex.app.common.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Only one action is pending at a time, and a second request made before the result replaces
     * the first. It is cleared after every result for code 8, granted or not.
     */
    private static permissions.dispatcher.GrantableRequest pendingStorageAction;

    static void runWithStoragePermission(final SelvivexBaseActivity activity, final String videoPath) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.insertVideoToGallery(videoPath);
        } else {
            pendingStorageAction = new PendingStorageAction(activity, videoPath);
            ActivityCompat.requestPermissions(activity, storagePermissions, 8);
        }
    }

    static void onStoragePermissionResult(final SelvivexBaseActivity activity, int requestCode, int[] grantResults) {
        // 8 matches the code used in both requestPermissions calls.
        if (requestCode != 8) return;
        if (PermissionUtils.verifyPermissions(grantResults) && pendingStorageAction != null) {
            pendingStorageAction.grant();
        }
        pendingStorageAction = null;
    }

    private static final class PendingStorageAction implements permissions.dispatcher.GrantableRequest {

        private final String videoPath;
        /**
         * Weak so a pending request does not keep the activity alive; grant and proceed do nothing
         * once the activity has been collected.
         */
        private final WeakReference<SelvivexBaseActivity> activityRef;

        private PendingStorageAction(SelvivexBaseActivity activity, String videoPath) {
            this.activityRef = new WeakReference<>(activity);
            this.videoPath = videoPath;
        }

        @Override
        public void grant() {
            final SelvivexBaseActivity act = activityRef.get();
            if (act == null) return;
            act.insertVideoToGallery(videoPath);
        }

        @Override
        public void proceed() {
            final SelvivexBaseActivity act = activityRef.get();
            if (act == null) return;
            ActivityCompat.requestPermissions(act, storagePermissions, 8);
        }

        @Override
        public void cancel() {
            // SelvivexBaseActivity has no denied callback, so nothing is called.
        }
    }
}
