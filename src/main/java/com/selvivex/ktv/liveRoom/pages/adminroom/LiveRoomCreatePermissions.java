/*
 * Gates two actions of LiveRoomCreateActivity behind runtime permissions, with a separate request
 * code for each so one result handler can tell them apart. requestStorageAndCamera and
 * runWithPermissions call the activity directly when their permissions are already held, and
 * otherwise ask the system. Only the code 2 path saves its call in the static pendingAction.
 * onPermissionResult must receive the activity's result: a granted code 2 replays startMain, a
 * denied code 2 finishes the activity, a granted code 3 calls pickCover, and a denied code 3 does
 * nothing.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.Manifest;

import java.lang.ref.WeakReference;

/**
 * Code 3 guards pickCover with storage and camera only; code 2 guards startMain with the
 * microphone as well and defers its arguments.
 */
final class LiveRoomCreatePermissions {
    /**
     * Permission set for choosing a cover, which does not need the microphone.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Permission set for starting the room, which adds the microphone to storage and camera.
     */
    private static final String[] allPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * Set only by the code 2 path. A repeated call before the result replaces the earlier category
     * and position.
     */
    private static permissions.dispatcher.GrantableRequest pendingAction;


    static void requestStorageAndCamera(LiveRoomCreateActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.pickCover();
        } else {
            // There is no pending action for code 3; the result handler calls pickCover directly
            // on the activity it receives.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, cameraPermissions, 3);
        }
    }

    /**
     * Runs startMain at once when all three permissions are held; otherwise it saves the arguments
     * weakly bound to the activity and requests code 2.
     */
    static void runWithPermissions(LiveRoomCreateActivity activity, int category, int position) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, allPermissions)) {
            activity.startMain(category, position);
        } else {
            pendingAction = new PendingLiveRoomCreateAction(activity, category, position);
            android.support.v4.app.ActivityCompat.requestPermissions(activity, allPermissions, 2);
        }
    }

    static void onPermissionResult(LiveRoomCreateActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                } else {
                    // Denying the code 2 request closes the creation screen instead of leaving it
                    // open.
                    activity.finish();
                }
                // Cleared after either outcome so a stale startMain is never replayed.
                pendingAction = null;
                break;
            case 3:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickCover();
                }
                break;
        }
    }

    /**
     * Weakly holds the activity so the saved startMain call does not outlive it. grant and proceed
     * return quietly once the activity is gone.
     */
    private static final class PendingLiveRoomCreateAction implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<LiveRoomCreateActivity> activityRef;
        private final int category;
        private final int position;

        private PendingLiveRoomCreateAction(LiveRoomCreateActivity activity, int category, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.category = category;
            this.position = position;
        }

        @Override
        public void grant() {
            LiveRoomCreateActivity activity = activityRef.get();
            if (activity == null)
                return;
            activity.startMain(category, position);
        }

        @Override
        public void proceed() {
            LiveRoomCreateActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Repeats the full three-permission request under code 2, so the answer is routed back
            // to onPermissionResult.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, allPermissions, 2);
        }

        @Override
        public void cancel() {
            // LiveRoomCreateActivity has no denied callback, so nothing is called.
        }
    }
}
