package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.AppUtils;

/**
 * Share-only provider for WhatsApp: sends the text of option 12 to the app. Calling login throws.
 */
public class WhatsAppHelper extends SocialProvider {
    private static final String PACKAGE_NAME = "com.whatsapp";
    private static final int SHARE_OPTION = 12;

    public static boolean isInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, PACKAGE_NAME);
    }

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * When WhatsApp is missing, the store page is opened and the share is reported as cancelled.
     * Success means WhatsApp was opened; it sends no result back.
     */
    @Override
    public void share(Activity activity, ShareContent content, ResultCallback<ShareResult> callback) {
        if (!isInstalled(activity)) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                // No store app either
            }
            callback.onCancel();
            return;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.setPackage(PACKAGE_NAME);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content.getText(SHARE_OPTION));
        try {
            activity.startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {
            callback.onError(e);
            return;
        }
        ShareResult result = new ShareResult.ShareResultBuilder()
                .setPlatform(getType())
                .build();
        callback.onSuccess(result);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public String getType() {
        return "whatsapp";
    }
}
