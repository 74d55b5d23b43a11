/*
 * Gates cover picking in LiveRoomSettingActivity behind storage and camera permissions. pickCover
 * runs at once when both are held. Otherwise the system is asked with code 5, and
 * onPermissionResult calls pickCover only on a full grant.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.Manifest;

final class LiveRoomSettingPermissions {

    private static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    static void requestCoverPermission(LiveRoomSettingActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, requiredPermissions)) {
            activity.pickCover();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, requiredPermissions, 5);
        }
    }

    /**
     * Other codes and denials are ignored, and no call is saved between the request and the
     * result.
     */
    static void onPermissionResult(LiveRoomSettingActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickCover();
                }
                break;
        }
    }

}
