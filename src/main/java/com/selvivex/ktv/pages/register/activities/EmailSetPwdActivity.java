/*
 * Screen for setting or resetting a password with an SSO code received from the caller. onCreate
 * reads "sso_code" and "set_pwd_type" from the intent and chooses the title. The done button
 * checks the password length, sends the hashed password with the code and type to
 * accountApi().setPassword, and finishes with RESULT_OK and a "temp_user" extra. Type 1 first
 * shows a success alert and returns the user only when that alert is tapped. Type 2 uses the
 * three-argument title-bar mode and consumes the back key.
 */
package com.selvivex.ktv.pages.register.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

public class EmailSetPwdActivity extends SelvivexBaseActivity {
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_done)
    Button btnDone;

    /**
     * Passed unchanged to setPassword; it is null if the caller omitted the extra.
     */
    String ssoCode;
    //1: 重置密码  2:设置密码
    int setPwdType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.register_activity_email_setpwd, true);
        ButterKnife.bind(this);

        ssoCode = getIntent().getStringExtra("sso_code");
        setPwdType = getIntent().getIntExtra("set_pwd_type", 0);

        initTitle();
    }


    private void initTitle() {
        // Type 1 gets the reset title; 0, 2 and any other value get the set title.
        if (setPwdType == 1) {
            applyTitle(getResources().getString(R.string.Login_Email_Reset_Password_Title));
        } else {
            applyTitle(getResources().getString(R.string.Login_Email_Set_Password_Title));
        }

    }

    private void applyTitle(String title) {
        // Only type 2 calls setSimpleMode with the two extra null arguments; every other type uses
        // the one-argument form.
        if (setPwdType == 2) {
            getTitleBar().setSimpleMode(title, null, null);
        } else {
            getTitleBar().setSimpleMode(title);
        }
    }

    @OnClick(R.id.btn_done)
    public void onClickDone() {
        final String code = etCode.getText().toString();
        // Rejects input shorter than 6 characters, e.g. "12345" shows the length tip and sends
        // nothing. Six or more characters pass, and there is no upper bound.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            ToastUtils.showLong(R.string.Login_Email_Password_Length_Tip);
            return;
        }
        showCancelableLoadingDialog();
        // The typed value is sent as the result of KTVUtility.saltedMd5Hex; ssoCode and setPwdType
        // go through as received.
        ApiServices.accountApi().setPassword(ssoCode, KTVUtility.saltedMd5Hex(code), setPwdType)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object resp) {
                        onLoginSuccess((TempUser) resp);
                    }

                    public void onLoginSuccess(TempUser resp) {
                        KtvLogger.info(resp.toString());
                        dismissLoadingDialog();
                        if (resp != null) {
                            // For a reset, the result waits until the alert button is pressed, so
                            // the confirmation is seen before the screen closes.
                            if (setPwdType == 1) {
                                DialogUtils.showAlert(EmailSetPwdActivity.this, getString(R.string.Login_Email_Password_Reset_Successful),
                                        "",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                returnResult(resp);
                                            }
                                        });
                            } else {
                                returnResult(resp);
                            }

                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError err) {
                        dismissLoadingDialog();
                        super.onApiError(err);
                    }

                });
    }

    /**
     * Both success branches use this method, so the returned extra and result code are the same
     * either way.
     */
    private void returnResult(TempUser resp) {
        Intent intent = new Intent();
        intent.putExtra("temp_user", resp);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back does not close the screen for type 2. Other
        // keys and other types get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && setPwdType == 2) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
