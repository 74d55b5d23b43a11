/*
 * Email and password sign-in screen that returns a TempUser to its caller. onCreate binds the
 * views and focuses the email field with the keyboard shown. The next button sends the email and
 * the salted hash of the password through accountApi().passwordEntry, and on success finishes with
 * RESULT_OK and a "temp_user" extra. The forgot-password link instead starts the email provider's
 * registration flow, and onActivityResult passes later activity results back to that provider.
 */
package com.selvivex.ktv.pages.register.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.social.EmailProvider;
import com.selvivex.ktv.social.SocialProvider;
import com.selvivex.ktv.social.SocialProviderFactory;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

public class EmailLoginActivity extends SelvivexBaseActivity {

    /**
     * Created only when forgot-password is tapped; until then onActivityResult skips forwarding to
     * it.
     */
    private EmailProvider authHelper;

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.register_activity_email_login, true);
        ButterKnife.bind(this);

        getTitleBar().setSimpleMode(getString(R.string.Login_Email_SignIn_Title));

        // Making the field focusable, requesting focus and setting SOFT_INPUT_STATE_VISIBLE opens
        // the keyboard on the email field when the screen appears.
        etEmail.setFocusable(true);
        etEmail.setFocusableInTouchMode(true);
        etEmail.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @OnClick(R.id.tv_forgot)
    public void forgotPwd() {
        // The factory result is cast to EmailProvider, so forType("email") must return that type
        // or a ClassCastException is thrown here.
        authHelper = (EmailProvider) SocialProviderFactory.forType("email");
        authHelper.startEmailRegistration(this, new SocialProvider.ResultCallback<TempUser>() {
            @Override
            public void onError(Exception e) {
                // An ApiCommonError is handled through its own defaultTreatError; any other
                // exception shows its message in a long toast.
                if (e instanceof ApiCommonError) {
                    ApiCommonError error = (ApiCommonError) e;
                    error.defaultTreatError();
                } else {
                    ToastUtils.showLong(e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort(R.string.Login_Error_Login);
            }

            @Override
            public void onSuccess(TempUser tempUser) {
            }
        });
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        String email = etEmail.getText().toString();
        String pwd = etPassword.getText().toString();
        // Neither field is checked before the request. The loading dialog is dismissed on both the
        // success path and the API error path.
        showCancelableLoadingDialog();
        // The password goes to the server as the value returned by KTVUtility.saltedMd5Hex, not as
        // the typed text.
        ApiServices.accountApi().passwordEntry(email, KTVUtility.saltedMd5Hex(pwd))
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object resp) {
                        onLoginSuccess((TempUser) resp);
                    }

                    // Returns the user as a "temp_user" extra with RESULT_OK. putExtra accepts it,
                    // so TempUser must be Parcelable or Serializable.
                    public void onLoginSuccess(TempUser resp) {
                        KtvLogger.info(resp.toString());
                        dismissLoadingDialog();
                        if (resp != null) {
                            Intent intent = new Intent();
                            intent.putExtra("temp_user", resp);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError err) {
                        // The dialog is closed before the base observer handles the error.
                        dismissLoadingDialog();
                        super.onApiError(err);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
