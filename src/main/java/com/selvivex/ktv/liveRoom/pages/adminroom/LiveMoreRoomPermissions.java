/*
 * Gates opening a main room from LiveMoreRoomActivity behind storage, camera and microphone
 * permissions. runWithPermissions opens the room at once when all three are already held.
 * Otherwise it saves the category and position in the static pendingAction and asks the system
 * with request code 1. The activity passes its permission result to onPermissionResult, which
 * replays the saved call only on a full grant and then clears the pending action either way.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.Manifest;

import java.lang.ref.WeakReference;

final class LiveMoreRoomPermissions {

    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Shared by every caller. A second runWithPermissions before the result arrives overwrites the
     * first saved request, so only the latest category and position are replayed.
     */
    private static permissions.dispatcher.GrantableRequest pendingAction;

    static void runWithPermissions(LiveMoreRoomActivity activity, int category, int position) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, requiredPermissions)) {
            activity.openMainRoom(category, position);
        } else {
            pendingAction = new PendingLiveMoreAction(activity, category, position);
            android.support.v4.app.ActivityCompat.requestPermissions(activity, requiredPermissions, 1);
        }
    }

    /**
     * Any code other than 1 is ignored and leaves pendingAction untouched.
     */
    static void onPermissionResult(LiveMoreRoomActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                }
                // Cleared on both grant and denial so a later result cannot replay an old request.
                pendingAction = null;
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed activity in memory.
     * grant and proceed do nothing once the activity has been collected.
     */
    private static final class PendingLiveMoreAction implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<LiveMoreRoomActivity> activityRef;
        private final int category;
        private final int position;

        private PendingLiveMoreAction(LiveMoreRoomActivity activity, int category, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.category = category;
            this.position = position;
        }

        @Override
        public void grant() {
            LiveMoreRoomActivity activity = activityRef.get();
            if (activity == null)
                return;
            activity.openMainRoom(category, position);
        }

        @Override
        public void proceed() {
            LiveMoreRoomActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Asks again for the same permissions with the same code 1, so the answer comes back
            // through onPermissionResult.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, requiredPermissions, 1);
        }

        @Override
        public void cancel() {
            // LiveMoreRoomActivity has no denied callback, so nothing is called.
        }
    }


}
