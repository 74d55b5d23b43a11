/*
 * Gates photo picking on the browser screen behind storage-write and camera permission.
 * requestPermissions picks a photo at once when both are already held, and otherwise asks the
 * system; the activity must then pass the answer to onPermissionResult.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

final class BrowserPermissions {

    private static final String[] PERMISSIONS =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

    static void requestPermissions(BrowserActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.pickPhoto();
        } else {
            // Request code 0 must match the case in onPermissionResult; if one changes without the
            // other, the answer is dropped.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(BrowserActivity target, int requestCode,
                                   int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickPhoto();
                } else {
                    // No rationale after a denial usually means the user chose not to be asked
                    // again, so only settings can grant the permission now.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.openAppSettings();
                    } else {
                        target.showPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

}
