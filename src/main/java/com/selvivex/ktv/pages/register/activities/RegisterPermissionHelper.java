package com.selvivex.ktv.pages.register.activities;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

/**
 * Storage and camera permissions for picking the head photo in RegisterActivity, in the same
 * form as PersonalEditPermissions, with request code 7.
 */
final class RegisterPermissionHelper {

    private static final int REQUEST_PICK_HEAD_PHOTO = 7;

    private static final String[] PERMISSIONS =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

    private RegisterPermissionHelper() {
    }

    static void pickHeadPhotoWithPermissionCheck(RegisterActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.pickHeadPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_PICK_HEAD_PHOTO);
        }
    }

    static void onRequestPermissionsResult(RegisterActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_PICK_HEAD_PHOTO) {
            return;
        }
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
            target.pickHeadPhoto();
        } else if (!shouldShowRationale(target)) {
            // "Don't ask again" was chosen: only the system settings can grant it now.
            target.openAppSettings();
        }
    }

    private static boolean shouldShowRationale(RegisterActivity target) {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }
}
