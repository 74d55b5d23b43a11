/*
 * Logs in through the Twitter SDK and shares through its tweet composer. login hands the activity
 * to TwitterAuthClient, whose callback returns both the token and its secret in an AuthResult.
 * share builds a composer intent with a link, text and an optional image and starts it for a
 * result. onActivityResult answers composer results itself and forwards every other request code
 * to the auth client, so the host must pass its results here for login to finish. The share
 * callback waits in a field between share and the composer result.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fileshare.provider.FileProviderHelper;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.sing.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URI;
import java.net.URL;

public class TwitterSocialProvider extends SocialProvider {
    /**
     * A single auth client per provider, which must receive the activity results that follow its
     * authorize call for login to finish.
     */
    private TwitterAuthClient authClient = new TwitterAuthClient();
    private ResultCallback<ShareResult> shareCallback;

    /**
     * The constructor is package-private, so only classes in this package can create the provider.
     */
    TwitterSocialProvider() {
    }

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        authClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Tracks an analytics event before the result is built.
                analytics.core.Analytics.track("Myprofile_Twitter", 1d);
                AuthResult authResult = new AuthResult();
                authResult.setType(getType());
                TwitterAuthToken authToken = result.data.getAuthToken();
                authResult.setToken(authToken.token);
                // Twitter OAuth 1.0a needs both the token and its secret, so both are copied into
                // the AuthResult.
                authResult.setTokenSecret(authToken.secret);

                callback.onSuccess(authResult);
            }

            @Override
            public void failure(TwitterException exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {
        this.shareCallback = callback;
        URL url;
        try {
            // The link comes from getText(2). A malformed or relative URI throws here and is
            // reported as an error before any intent is built.
            url = URI.create(shareContent.getText(2)).toURL();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                .url(url);

        // Platform 2 formats the title and content with share_twitter_content_style; any other
        // platform uses the content alone.
        if (shareContent.getPlatform() == 2){
            builder.text(LocaleUtils.getFormattedString(R.string.share_twitter_content_style,
                    shareContent.getTitle(), shareContent.getContent()));
        }else {
            builder.text(shareContent.getContent());
        }

        File file = shareContent.getFileFor(Integer.valueOf(2));
        // The image is attached only when the file exists; otherwise the tweet carries text and
        // the link.
        if ((file != null) && file.exists()) {
            builder.image(FileProviderHelper.getUriForFile(activity, file));
        }

        Intent intent = builder.createIntent();

        // If no activity can handle the composer intent, the exception is printed and no callback
        // is called.
        try {
            activity.startActivityForResult(intent, 1778);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1778) {
            if (resultCode == Activity.RESULT_OK) {
                // Handle successful new Tweet
                ShareResult result = new ShareResult.ShareResultBuilder()
                        .setPlatform(getType())
                        .build();
                shareCallback.onSuccess(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                shareCallback.onCancel();
            } else {
                // Any result code other than OK or CANCELED becomes an error with a localized
                // message.
                shareCallback.onError(new RuntimeException(LocaleUtils.getString(R.string.Home_Follow_Recommend_CombineFail)));
            }
            return true;
        } else {
            // Other request codes go to the auth client, which completes a pending authorize call,
            // and false is still returned.
            authClient.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public String getType() {
        return "twtr";
    }
}
