/*
 * Runs email sign-in through Account Kit and then, for temp-user flows, a follow-up password
 * screen, turning both activity results into callbacks. A flow starts with login or one of the
 * set-password entry points, which store the callback and a password mode in fields. The host
 * activity must then forward its onActivityResult here so that the stored callbacks fire. The
 * authorization code from the last successful login is kept on the instance and reused when the
 * password screen is reopened, so the same provider object must serve the whole flow.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.pages.register.activities.EmailSetPwdActivity;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.social.share.ShareContent;

public class EmailProvider extends SocialProvider {
    /**
     * Request codes that tell the Account Kit screen apart from the password screen when results
     * come back through onActivityResult.
     */
    private static int REQUEST_LOGIN = 999;
    private static int REQUEST_SET_PWD = 1001;
    private static int REQUEST_BIND_TEMP = 1002;


    private ResultCallback<AuthResult> loginCallback;
    private ResultCallback<TempUser> tempUserCallback;

    AuthResult lastResult;
    /**
     * Password mode sent to the password screen: 0 from loginForTempUser, 1 from
     * startEmailRegistration and 2 from resumeSetPassword; it also decides how the password result
     * is reported.
     */
    private int setPwdType;


    @Override
    public void loginForTempUser(SelvivexBaseActivity activity, final ResultCallback<TempUser> callback) {
        // Replaces the base flow, which would post the code to the server; here the code goes to
        // the password screen instead.
        startSetPassword(activity, callback, 0);
    }

    private void startSetPassword(final SelvivexBaseActivity activity, final ResultCallback<TempUser> callback, final int pwdType) {
        tempUserCallback = callback;
        this.setPwdType = pwdType;
        activity.showCancelableLoadingDialog();
        // This callback is stored in loginCallback and only runs from onActivityResult once
        // Account Kit returns, so the loading dialog stays up until then.
        login(activity, new ResultCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                lastResult = result;
                activity.dismissLoadingDialog();
                Intent intent = new Intent(activity, EmailSetPwdActivity.class);
                // The Account Kit authorization code is the token handed on as "sso_code".
                intent.putExtra("sso_code", result.getToken());
                intent.putExtra("set_pwd_type", pwdType);
                activity.startActivityForResult(intent, REQUEST_SET_PWD);
            }

            @Override
            public void onCancel() {
                activity.dismissLoadingDialog();
                callback.onCancel();
            }

            @Override
            public void onError(Exception e) {
                activity.dismissLoadingDialog();
                callback.onError(e);
            }
        });
    }

    public void startEmailRegistration(SelvivexBaseActivity activity, final ResultCallback<TempUser> callback) {
        startSetPassword(activity, callback, 1);
    }

    /**
     * Skips Account Kit and reopens the password screen in mode 2 with the code saved by the last
     * successful login, so it needs an earlier login on this same instance.
     */
    public void resumeSetPassword(SelvivexBaseActivity activity, ResultCallback<TempUser> callback) {
        tempUserCallback = callback;
        setPwdType = 2;
        Intent intent = new Intent(activity, EmailSetPwdActivity.class);
        intent.putExtra("sso_code", lastResult.getToken());
        intent.putExtra("set_pwd_type", setPwdType);
        activity.startActivityForResult(intent, REQUEST_SET_PWD);
    }

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        this.loginCallback = callback;
        // ResponseType.CODE makes Account Kit return an authorization code rather than an access
        // token; that code becomes the AuthResult token.
        Intent intent = new Intent(activity, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.EMAIL,
                        AccountKitActivity.ResponseType.CODE);
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_LOGIN) {
            // A result with no intent is reported as a cancel.
            if (data == null) {
                loginCallback.onCancel();
                return true;
            }
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            KtvLogger.info("EmailAccount", "email login result received");

            // The error is checked before the cancel flag, so a result that carries both is
            // reported as an error.
            if (loginResult.getError() != null) {
                //异常
                loginCallback.onError(new Exception(loginResult.getError().getErrorType().getMessage()));
            } else if (loginResult.wasCancelled()) {
                loginCallback.onCancel();
            } else {                //获取到用户code
                String code = loginResult.getAuthorizationCode();
                AuthResult authResult = new AuthResult();
                authResult.setType("email");
                authResult.setToken(code);
                // Saved so that resumeSetPassword can reuse the code without a new login.
                lastResult = authResult;
                loginCallback.onSuccess(authResult);
            }
            return true;
        } else if (requestCode == REQUEST_SET_PWD) {
            // With no data or no stored callback nothing is reported, but the request is still
            // claimed as handled.
            if (data != null && tempUserCallback != null) {
                // Mode 1 (registration) always reports cancel here, even when a temp user came
                // back; modes 0 and 2 pass the user on, and a missing "temp_user" extra counts as
                // a cancel.
                if (data.hasExtra("temp_user") && setPwdType != 1) {
                    TempUser user = (TempUser) data.getSerializableExtra("temp_user");
                    tempUserCallback.onSuccess(user);
                } else {
                    tempUserCallback.onCancel();
                }
            }
            return true;

        } else if (requestCode == REQUEST_BIND_TEMP) {
            if (data != null && tempUserCallback != null) {
                if (data.hasExtra("temp_user")) {
                    TempUser user = (TempUser) data.getSerializableExtra("temp_user");
                    tempUserCallback.onSuccess(user);
                } else {
                    tempUserCallback.onCancel();
                }
            }
            return true;
        }
        // Unknown request codes return false so the caller can offer them to another handler.
        return false;
    }

    @Override
    public String getType() {
        return "email";
    }


    @Override
    public void share(Activity activity, ShareContent content, ResultCallback<ShareResult> callback) {

    }
}
