/*
 * Defines the common contract for third-party providers: sharing, login, activity-result handling
 * and a type key, with results delivered through callbacks. Each concrete provider supplies its
 * own login. On top of it, this class builds two flows that show a cancelable loading dialog and
 * run the provider's login. They then send the returned type, token and token secret to the
 * account API, either to get a temporary user or to bind the account to the signed-in user.
 * Callers must route their activity results through onActivityResult for providers whose login
 * finishes there.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

/**
 * 第三方社交统一接口
 */

public abstract class SocialProvider {
    /**
     * share to social media
     *
     * @param activity this activity used to render share dialog
     * @param content  share content
     */
    public abstract void share(Activity activity, ShareContent content, ResultCallback<ShareResult> callback);

    /**
     * login
     *
     * @param activity this activity used to render login dialog
     */
    public abstract void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback);

    /**
     * 登陆获得临时用户信息
     */
    public void loginForTempUser(SelvivexBaseActivity activity, ResultCallback<TempUser> callback) {
        // Every path below must call dismissLoadingDialog exactly once: on cancel, on error, or after the
        // server call finishes.
        activity.showCancelableLoadingDialog();
        //如果成功,等待后台返回临时用户信息
        login(activity, new ResultCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                // Only success goes on to the server; the loading dialog stays up until that API
                // call returns.
                fetchTempUser(activity, result, callback);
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

    /**
     * 获取临时用户信息
     */
    private void fetchTempUser(SelvivexBaseActivity activity, AuthResult result, ResultCallback<TempUser> callback) {
        // The type, token and token secret from the login result go to ssoEntry unchanged.
        ApiServices.accountApi().ssoEntry(result.getType(), result.getToken(), result.getTokenSecret())
                .compose(RxUtils.<TempUser>singleSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<TempUser>() {
                    @Override
                    public void onSuccess(TempUser tempUser) {
                        handleTempUser(tempUser);
                    }

                    public void handleTempUser(TempUser tempUser) {
                        activity.dismissLoadingDialog();
                        callback.onSuccess(tempUser);
                    }

                    // This handler reports straight to the caller without invoking the base
                    // observer's error handling.
                    @Override
                    public void onApiError(ApiCommonError error) {
                        activity.dismissLoadingDialog();
                        callback.onError(error);
                    }
                });
    }

    /**
     * 绑定第三方账号
     */
    public void bindAccount(SelvivexBaseActivity activity, ResultCallback<SimpleUserInfo> callback) {
        // Same shape as loginForTempUser, but success binds the account instead of fetching a temp
        // user.
        activity.showCancelableLoadingDialog();
        login(activity, new ResultCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                bindAccountWithToken(activity, result, callback);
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

    protected void bindAccountWithToken(SelvivexBaseActivity activity, AuthResult result, ResultCallback<SimpleUserInfo> callback) {
        // Requires a signed-in current user; its id is the account the third-party login is
        // attached to.
        ApiServices
                .accountApi()
                .bindAccount(UserSessionManager.getCurrentUser().getUserId(),
                        result.getType(), result.getToken(), result.getTokenSecret()
                )
                .compose(RxUtils.<SimpleUserInfo>singleSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo tempUser) {
                        handleUserInfo(tempUser);
                    }

                    public void handleUserInfo(SimpleUserInfo tempUser) {
                        activity.dismissLoadingDialog();
                        callback.onSuccess(tempUser);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        activity.dismissLoadingDialog();
                        callback.onError(error);
                    }
                });
    }

    /**
     * 处理页面返回结果
     *
     * @return is handle this result
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * type
     */
    public abstract String getType();

    /**
     * Outcome of an asynchronous provider flow, reported as a value, a cancel or an exception.
     */
    public interface ResultCallback<RESULT> {
        void onSuccess(RESULT result);

        void onCancel();

        void onError(Exception error);
    }
}
