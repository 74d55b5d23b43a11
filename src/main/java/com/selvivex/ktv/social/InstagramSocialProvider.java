/*
 * Connects to Instagram in two ways. login opens InstagramWebActivity and reads an authorization
 * code from its result. share hands a file to the Instagram app through a chooser. share first
 * asks for a launch intent for the Instagram package; without one it opens the store page and
 * reports a cancel. With the app present it sends the video when shareContent says the file is
 * ready, otherwise an image from getFileFor, and reports success as soon as the chooser starts.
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

public class InstagramSocialProvider extends SocialProvider{

    private ResultCallback<AuthResult> callback;

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        this.callback = callback;
        // Request code 1008 links this launch to the check in onActivityResult.
        Intent intent = new Intent(activity, InstagramWebActivity.class);
        activity.startActivityForResult(intent, 1008);
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {
        PackageManager pm = activity.getPackageManager();
        Intent sharingIntent = pm.getLaunchIntentForPackage("com.instagram.android");

        if (sharingIntent == null) {
            sharingIntent = new Intent(Intent.ACTION_VIEW);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setData(Uri.parse("market://details?id=com.instagram.android"));
            activity.startActivity(sharingIntent);
            // After sending the user to the store, a cancel is reported rather than an error.
            callback.onCancel();
            return;
        }

        // The launch intent served only as an installed check, so a send intent replaces it.
        sharingIntent = new Intent(Intent.ACTION_SEND);
        if (shareContent.isFileReady()){
            sharingIntent.setType("video/*");
            // setPackage limits the chooser to Instagram's own targets.
            sharingIntent.setPackage("com.instagram.android");

            // The file is passed as a content URI built by FileProviderHelper, not as a file path.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(activity, shareContent.getFile()));

            activity.startActivity(Intent.createChooser(sharingIntent, "Share to"));
        }else {
            sharingIntent.setType("image/*");
            sharingIntent.setPackage("com.instagram.android");

            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(activity, shareContent.getFileFor(Integer.valueOf(5))));
            activity.startActivity(Intent.createChooser(sharingIntent, "Share to"));
        }
        ShareResult result = new ShareResult.ShareResultBuilder()
                .setPlatform(getType())
                .build();
        // Success here means the chooser was started; whether the post was finished is not known.
        callback.onSuccess(result);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1008) {
            // Any result other than RESULT_OK, including RESULT_CANCELED, is reported as a "user
            // denied" error rather than a cancel.
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getStringExtra("code");

                AuthResult result = new AuthResult();
                result.setType(getType());
                result.setToken(code);

                callback.onSuccess(result);
            } else {
                callback.onError(new RuntimeException("user denied"));
            }
            return true;
        }
        return false;
    }

    /**
     * Checks the same package name that share targets.
     */
    public static boolean isInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.instagram.android");
    }

    @Override
    public String getType() {
        return "instagram";
    }
}
