/*
 * Phone sign-in, or phone binding, by SMS code. onCreate registers with EventBus, takes the title
 * and the need_bind flag from the intent, and starts with country code "1". That code is replaced
 * by the server default and later by a choice made in CountyListActivity under request 1001.
 * Sending a code calls sendVerifyCode with the country code joined to the number and starts
 * LoginCodeTimerService. CountdownTickEvent posts handled on the main thread then drive the
 * send-code label and the isCounting flag that the phone-field watcher reads. The next button
 * sends the code and number to bindPhone or phoneEntry, depending on needBind, and finishes with
 * the result extras.
 */
package com.selvivex.ktv.pages.register.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.CountdownTickEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.service.LoginCodeTimerService;
import com.selvivex.ktv.social.AuthResult;
import com.selvivex.ktv.utils.TextWatcherAdapter;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends SelvivexBaseActivity {

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_sendcode)
    TextView tvSendcode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Joined to the typed number with no separator, e.g. "1" and "5551234" give "15551234". It
     * stays "1" until the server or the country list supplies another value.
     */
    private String countryCode;
    /**
     * When true, the next button calls bindPhone instead of loginPhone; it is read once, from the
     * "need_bind" extra.
     */
    private boolean needBind;

    /**
     * True between onPause and onResume. While it is true, countdown ticks still update isCounting
     * and the enabled state but not the label text.
     */
    private boolean paused;
    /**
     * True while ticks above zero are arriving; it stops the phone-field watcher from re-enabling
     * the send-code label during a countdown.
     */
    private boolean isCounting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.register_activity_phone_login, true);
        // Paired with the unregister in onDestroy, so ticks stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        if (getIntent() != null && getIntent().hasExtra("arg_title")) {
            String title = getIntent().getStringExtra("arg_title");
            getTitleBar().setSimpleMode(title);
        } else {
            getTitleBar().setSimpleMode(getResources().getString(R.string.Login_PhoneLogin_Title));
        }
        if (getIntent() != null) {
            needBind = getIntent().getBooleanExtra("need_bind", false);
        }

        ButterKnife.bind(this);
        // The default is shown at once and is overwritten if loadCountryCode's request succeeds.
        countryCode = "1";
        updateCountryText();
        loadCountryCode();

        etPhone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Send-code is enabled only when no countdown is running and the number field is
                // not empty.
                tvSendcode.setEnabled(!isCounting && editable.length() > 0);
                updateNextButton();
            }
        });
        etCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateNextButton();
            }
        });
    }

    private void updateCountryText() {
        tvCountry.setText(getResources().getString(R.string.login_phone_country_code, countryCode));
    }

    public void loadCountryCode() {
        // On failure the base observer handles the error, and countryCode keeps its current value.
        ApiServices.accountApi().getDefaultPhoneCode().compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object resp) {
                        onCountryCodeLoaded((String) resp);
                    }

                    public void onCountryCodeLoaded(String resp) {
                        countryCode = resp;
                        updateCountryText();
                    }

                    @Override
                    public void onApiError(ApiCommonError err) {
                        super.onApiError(err);
                    }

                });


    }

    public void updateNextButton() {
        // Next needs exactly 6 code characters and a non-empty number. For example, a 5- or
        // 7-character code keeps the button disabled.
        if (etCode.getText().length() == 6
                && etPhone.getText().length() > 0) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_country)
    public void onTvCountryClicked() {
        // 1001 is the request code that onActivityResult checks for.
        CountyListActivity.start(this, 1001);
    }

    @OnClick(R.id.tv_sendcode)
    public void onTvSendcodeClicked() {
        String phone = etPhone.getText().toString();
        showCancelableLoadingDialog();
        // The number is sent with the country code prefixed. It is not checked here, but the label
        // is only enabled while the field is non-empty.
        ApiServices.accountApi().sendVerifyCode(countryCode + phone)
                .compose(bindToLifecycle())
                .compose(RxUtils.completableSchedulers())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        // Disabled at once so it can't be tapped again before the first countdown
                        // tick sets isCounting; onCountSecondChange re-enables it when a tick
                        // reaches zero.
                        tvSendcode.setEnabled(false);
                        Intent intent = new Intent(PhoneLoginActivity.this, LoginCodeTimerService.class);
                        startService(intent);
                    }

                    @Override
                    public void onApiError(ApiCommonError err) {
                        super.onApiError(err);
                        dismissLoadingDialog();
                    }

                });
    }

    @OnClick(R.id.btn_next)
    public void onBtnNextClicked() {
        // Code and number are read at tap time, and whatever country code is current then is
        // prefixed.
        String code = etCode.getText().toString();
        String phone = etPhone.getText().toString();
        String realPhone = countryCode + phone;
        if (needBind) {
            bindPhone(code, realPhone);
        } else {
            loginPhone(code, realPhone);
        }
    }

    private void bindPhone(String code, final String phone) {
        // On success the SimpleUserInfo is returned as "simple_user" with RESULT_OK. On an API
        // error the dialog closes after the base observer runs, and defaultTreatError is then
        // called on the error.
        showCancelableLoadingDialog();
        ApiServices.accountApi().bindPhone(phone, code)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object resp) {
                        onBindSuccess((SimpleUserInfo) resp);
                    }

                    public void onBindSuccess(SimpleUserInfo resp) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.putExtra("simple_user", resp);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError err) {
                        super.onApiError(err);
                        dismissLoadingDialog();
                        if (err instanceof ApiCommonError) {
                            err.defaultTreatError();
                        } else {
                            ToastUtils.showLong(err.getMessage());
                        }
                    }

                });

    }

    private void loginPhone(String code, final String phone) {
        showCancelableLoadingDialog();
        ApiServices.accountApi().phoneEntry(phone, code)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object resp) {
                        onLoginSuccess((TempUser) resp);
                    }

                    public void onLoginSuccess(TempUser resp) {
                        dismissLoadingDialog();
                        if (resp != null) {
                            // Marks the TempUser with loginType 1 and pairs it with an AuthResult
                            // of type "phone" whose token is the prefixed number; the caller gets
                            // both, as "temp_user" and "auth_result".
                            resp.loginType = 1;
                            AuthResult authResult = new AuthResult();
                            authResult.setType("phone");
                            authResult.setToken(phone);
                            Intent intent = new Intent();
                            intent.putExtra("temp_user", resp);
                            intent.putExtra("auth_result", authResult);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError err) {
                        super.onApiError(err);
                        dismissLoadingDialog();
                        if (err instanceof ApiCommonError) {
                            err.defaultTreatError();
                        } else {
                            ToastUtils.showLong(err.getMessage());
                        }
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused only controls whether onCountSecondChange rewrites the label text.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Only results for request 1001 are read; the chosen code replaces countryCode and
                // the label is refreshed.
                countryCode = data.getStringExtra("country_code");
                updateCountryText();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountSecondChange(CountdownTickEvent countdown) {
        // A positive value means the countdown is running: send-code stays disabled and, unless
        // paused, shows the remaining seconds, e.g. 60 fills the count-down string with "60". Zero
        // or below ends the countdown, restores the send label and enables it only if a number has
        // been entered.
        long seconds = countdown.getTime();
        if (tvSendcode == null) {
            return;
        }
        if (seconds > 0) {
            isCounting = true;
            if (tvSendcode.isEnabled()) {
                tvSendcode.setEnabled(false);
            }
            // Because the text is skipped while paused, the label can show an older count after
            // resuming until the next tick arrives.
            if (!paused && tvSendcode != null) {
                tvSendcode.setText(getResources().getString(R.string.login_phone_count_down, String.valueOf(seconds)));
            }
        } else {
            isCounting = false;
            if (tvSendcode != null) {
                tvSendcode.setText(getString(R.string.Login_PhoneLogin_SmsSend));
                tvSendcode.setEnabled(etPhone.getText().length() > 0);
            }
        }
    }

}
