/*
 * Shares a finished video to the YouTube app through a chooser; login and activity results are not
 * handled. share asks for a launch intent for the YouTube package and, when it is missing, opens
 * its store page and reports a cancel. With the app present it shares only when shareContent says
 * the file is ready, sending it as video/mp4 with the description as the subject.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fileshare.provider.FileProviderHelper;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.AppUtils;

public class YoutubeSocialProvider extends SocialProvider {
    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {
        PackageManager pm = activity.getPackageManager();
        Intent sharingIntent = pm.getLaunchIntentForPackage("com.google.android.youtube");

        // A null launch intent means the package is not installed.
        if (sharingIntent == null) {
            sharingIntent = new Intent(Intent.ACTION_VIEW);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setData(Uri.parse("market://details?id=com.google.android.youtube"));
            activity.startActivity(sharingIntent);
            callback.onCancel();
            return;
        }

        // When the file is not ready, nothing is started and the callback is not called.
        if (shareContent.isFileReady()){
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/mp4");
            sharingIntent.setPackage("com.google.android.youtube");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(activity, shareContent.getFile()));
            // The description travels in the subject extra next to the video stream.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getDescription());
            activity.startActivity(Intent.createChooser(sharingIntent, "Share to"));

            ShareResult result = new ShareResult.ShareResultBuilder()
                    .setPlatform(getType())
                    .build();
            // Success is reported as soon as the chooser is started.
            callback.onSuccess(result);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Checks the same package name that share targets.
     */
    public static boolean isInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.google.android.youtube");
    }

    @Override
    public String getType() {
        return "youtube";
    }
}
