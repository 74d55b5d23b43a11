/*
 * Runs a phone-number sign-in through the Account Kit login activity and turns its result into an
 * AuthResult for the caller. login stores the callback and starts the activity. The host activity
 * must then forward its onActivityResult here, which matches the request code, reads the parcelled
 * login result and reports an error, a cancel or a success. The callback lives in a field, so a
 * second login before the first result arrives replaces the earlier callback.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.social.share.ShareContent;

public class AccountKitSocialProvider extends SocialProvider {

    /**
     * Request code that ties the returned result back to this provider; onActivityResult returns
     * false for any other code.
     */
    private static int REQUEST_ACCOUNT_KIT = 99;

    private ResultCallback<AuthResult> callback;

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        this.callback = callback;
        Intent intent = new Intent(activity, AccountKitActivity.class);
        // The CODE response type makes the login activity hand back an authorization code, and
        // that code becomes the AuthResult token.
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE,
                AccountKitActivity.ResponseType.CODE);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        activity.startActivityForResult(intent, REQUEST_ACCOUNT_KIT);
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_ACCOUNT_KIT) {
            if (data != null) {
                AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
                // The error is checked before cancellation, so a result that carries both is
                // reported as an error.
                if (loginResult.getError() != null) {
                    callback.onError(new Exception(loginResult.getError().getErrorType().getMessage()));
                } else if (loginResult.wasCancelled()) {
                    callback.onCancel();
                } else {
                    String authCode = loginResult.getAuthorizationCode();

                    AuthResult result = new AuthResult();
                    result.setType(getType());
                    result.setToken(authCode);
                    callback.onSuccess(result);
                }
            } else {
                // A null result intent is reported as a cancel, not an error, and the request is
                // still counted as consumed.
                callback.onCancel();
            }
            return true;
        }
        return false;
    }

    @Override
    public String getType() {
        return "phone";
    }
}
