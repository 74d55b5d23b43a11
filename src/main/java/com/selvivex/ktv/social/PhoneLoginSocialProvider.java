/*
 * Opens PhoneLoginActivity either to log in as a temporary user or to bind a phone number, and
 * routes its result to the callback of the flow that started it. loginForTempUser and bindAccount
 * each save their own callback and use their own request code, so onActivityResult picks the flow
 * by request code. login does nothing, so phone login runs only through loginForTempUser.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.register.activities.PhoneLoginActivity;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.sing.R;

/**
 * 处理电话登录以及绑定电话.
 */
public class PhoneLoginSocialProvider extends SocialProvider {

    /**
     * The separate codes 100 and 101 are how onActivityResult tells a login result from a bind
     * result.
     */
    private static int REQUEST_LOGIN = 100;
    private static int REQUEST_BIND_PHONE = 101;

    SelvivexBaseActivity activity;
    ResultCallback<TempUser> loginCallback;
    ResultCallback<SimpleUserInfo> bindCallback;

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
    }

    @Override
    public void loginForTempUser(SelvivexBaseActivity activity, ResultCallback<TempUser> callback) {
        this.loginCallback = callback;
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void bindAccount(SelvivexBaseActivity activity, ResultCallback<SimpleUserInfo> callback) {
        this.activity = activity;
        this.bindCallback = callback;
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        // The bind launch adds a title and the need_bind flag, and its result is read from
        // simple_user instead of temp_user.
        intent.putExtra("arg_title", activity.getString(R.string.Bind_PhoneNumber_Title));
        intent.putExtra("need_bind", true);
        activity.startActivityForResult(intent, REQUEST_BIND_PHONE);
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Any other result code returns false without calling either
        // callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                // An OK result without temp_user is reported to the login callback as a cancel.
                if (data.hasExtra("temp_user")) {
                    TempUser tempUser = (TempUser) data.getSerializableExtra("temp_user");
                    loginCallback.onSuccess(tempUser);
                } else {
                    loginCallback.onCancel();
                }
                // Both the login and the bind branch report the result as consumed.
                return true;
            } else if (requestCode == REQUEST_BIND_PHONE) {
                // Binding follows the same rule: without simple_user the bind callback gets
                // onCancel.
                if (data.hasExtra("simple_user")) {
                    SimpleUserInfo simpleUserInfo = (SimpleUserInfo) data.getSerializableExtra("simple_user");
                    bindCallback.onSuccess(simpleUserInfo);
                } else {
                    bindCallback.onCancel();
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public String getType() {
        return "phone";
    }
}
