/*
 * Signs in with Facebook and shares links to it, bridging the Facebook SDK's callbacks onto the
 * app's ResultCallback. Login and the share dialog both register their callbacks on a
 * CallbackManager held in a field. onActivityResult forwards every result to whichever manager was
 * created last, so the host activity must pass its results through. Sharing for platform 2 first
 * asks the server whether the current user is a review user. A reply of 1 sends the content to a
 * separate share activity, whose answer is decoded in onActivityResult; other replies, API errors
 * and all other platforms use the standard share dialog.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.record.complete.activity.FaceBookShareActivity;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import analytics.core.Analytics;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook provider
 */
public class FacebookProvider extends SocialProvider {
    /**
     * Read permissions requested at login; the returned access token carries these scopes.
     */
    private List<String> readPermissions = Arrays.asList("public_profile", "email", "user_friends");

    private ResultCallback<ShareResult> shareCallback;

    /**
     * Shared by login and share: each call replaces it with a fresh manager, so only the most
     * recent flow receives forwarded activity results.
     */
    private CallbackManager shareDialogManager;

    @Override
    public void login(SelvivexBaseActivity activity, final ResultCallback<AuthResult> callback) {
        // Creating a new manager here drops whatever share flow was still pending.
        shareDialogManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(shareDialogManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Analytics.logEvent("Myprofile_Facebook", 1.0d);
                AccessToken accessToken = loginResult.getAccessToken();
                AuthResult authResult = new AuthResult();
                authResult.setType("fb");
                authResult.setToken(accessToken.getToken());
                callback.onSuccess(authResult);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // On an authorization failure any cached access token is logged out so that the
                // next attempt starts from a fresh login; the error still goes to the caller.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
                callback.onError(error);
            }
        });
        loginManager.logInWithReadPermissions(activity, readPermissions);
    }

    @Override
    public String getType() {
        return "fb";
    }

    @Override
    public void share(final Activity activity, final ShareContent content, final ResultCallback<ShareResult> callback) {
        // Kept for the reply from FaceBookShareActivity, which arrives in onActivityResult rather
        // than through the SDK.
        this.shareCallback = callback;
        if (content.getPlatform() == 2) {
            // Needs the activity to be an RxAppCompatActivity for bindToLifecycle, and a signed-in
            // current user for the id.
            ApiServices.userInfoApi().isFbReviewUser(UserSessionManager.getCurrentUser().getUserId())
                    .compose(RxUtils.<Integer>singleSchedulers())
                    .compose(((RxAppCompatActivity) activity).bindToLifecycle())
                    .subscribe(new ApiErrorHandlingObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            handleIntegerResult(integer);
                        }

                        public void handleIntegerResult(Integer integer) {
                            if (integer == 1) {
                                Intent intent = new Intent(activity, FaceBookShareActivity.class);
                                intent.putExtra("share_content", content);
                                // Request code 1001 here must match the check in onActivityResult.
                                activity.startActivityForResult(intent, 1001);
                            } else {
                                shareViaDialog(activity, content, callback);
                            }
                        }

                        // A failed lookup falls back to the share dialog instead of failing the
                        // share.
                        @Override
                        public void onApiError(ApiCommonError error) {
                            super.onApiError(error);
                            shareViaDialog(activity, content, callback);
                        }
                    });
        } else {
            shareViaDialog(activity, content, callback);
        }

    }

    private void shareViaDialog(Activity activity, final ShareContent content, final ResultCallback<ShareResult> callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialogManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(shareDialogManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result sharerResult) {
                ShareResult result = new ShareResult.ShareResultBuilder()
                        .setPostId(sharerResult.getPostId())
                        .setPlatform(getType())
                        .build();
                callback.onSuccess(result);
            }

            @Override
            public void onCancel() {
                KtvLogger.error("facebook share cancel");
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException facebookException) {
                KtvLogger.error(facebookException.toString());
                callback.onError(facebookException);
            }
        });
        // The string returned by content.getText(1) is parsed as the link URL for the share.
        ShareLinkContent linkContent =
                new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(content.getText(1)))
                        .build();
        // When the dialog cannot show this content, the caller gets an error instead of a dialog.
        if (shareDialog.canShow(linkContent))
            ShareDialog.show(activity, linkContent);
        else
            callback.onError(new RuntimeException("not support"));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        //result from FaceBookShareActivity
        if (requestCode == 1001 && shareCallback != null) {
            // Result code 1008 marks success from FaceBookShareActivity, and without a
            // "share_result" extra no callback fires; on RESULT_CANCELED a "share_result" extra
            // carries an exception that is reported as an error, otherwise it is a plain cancel.
            if (resultCode == 1008) {
                if (data.hasExtra("share_result")) {
                    ShareResult result = data.getParcelableExtra("share_result");
                    shareCallback.onSuccess(result);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.hasExtra("share_result")) {
                    RuntimeException re = (RuntimeException) data.getSerializableExtra("share_result");
                    shareCallback.onError(re);
                } else
                    shareCallback.onCancel();

            }
        }
        //result from facebook sdk
        if (shareDialogManager == null)
            return false;
        // Results also reach the SDK manager after the 1001 branch has run; the return value only
        // reports whether the SDK consumed the result, and with no manager yet it is false.
        return shareDialogManager.onActivityResult(requestCode, resultCode, data);
    }

}
