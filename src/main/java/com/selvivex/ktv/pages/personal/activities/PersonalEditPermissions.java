/*
 * Works the same way as the browser screen's gate, but for picking the profile head photo. It
 * picks at once when storage-write and camera are held, otherwise requests them with code 6, and
 * onPermissionResult must receive the activity's answer.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

final class PersonalEditPermissions {

    private static final String[] PERMISSIONS =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

    static void requestPermissions(PersonalEditActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.pickHeadPhoto();
        } else {
            // Code 6 must match the case in onPermissionResult, or the answer is ignored.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 6);
        }
    }

    static void onPermissionResult(PersonalEditActivity target, int requestCode,
                                   int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickHeadPhoto();
                } else {
                    // Unlike the browser screen, a denial that can still show a rationale does
                    // nothing here; only the no-rationale case opens settings.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.openAppSettings();
                    }
                }
                break;
            default:
                break;
        }
    }

}
