/*
 * Shares an image to the Snapchat app; login is not supported and throws
 * UnsupportedOperationException. share asks for a launch intent for the Snapchat package and, when
 * there is none, sends the user to its store page and reports a cancel. Otherwise it sends the
 * image from getFileFor through a chooser limited to that package, then reports success. No
 * activity results are handled.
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

public class SnapchatSocialProvider extends SocialProvider {
    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {
        PackageManager pm = activity.getPackageManager();
        Intent sharingIntent = pm.getLaunchIntentForPackage("com.snapchat.android");

        // A null launch intent means the package is not installed.
        if (sharingIntent == null) {
            sharingIntent = new Intent(Intent.ACTION_VIEW);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setData(Uri.parse("market://details?id=com.snapchat.android"));
            activity.startActivity(sharingIntent);
            callback.onCancel();
            return;
        }

        sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.setPackage("com.snapchat.android");

        // Always an image: the ready video file that other providers send is not used here.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(activity, shareContent.getFileFor(Integer.valueOf(6))));
        activity.startActivity(Intent.createChooser(sharingIntent, "Share to"));
        ShareResult result = new ShareResult.ShareResultBuilder()
                .setPlatform(getType())
                .build();
        // Success is reported once the chooser starts, not when the content is posted.
        callback.onSuccess(result);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Uses the same package name that share targets.
     */
    public static boolean isInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.snapchat.android");
    }

    @Override
    public String getType() {
        return "snapchat";
    }
}
