/*
 * Shows a visitor sign-in prompt with a label and description from the intent and buttons for
 * Facebook, phone and Google login. Each button reports its login type, creates a SocialProvider
 * for it and starts a temp-user login whose result goes to the shared loginCallback. A forbidden
 * account gets a dialog, a new account is sent to RegisterActivity, and an existing one starts the
 * session, closes the screen and posts LoginSuccessEvent. The activity stays on EventBus from
 * onCreate to onDestroy so RegisterSuccessEvent from RegisterActivity can record the type and
 * close it as well.
 */
package com.selvivex.ktv.pages.register.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.LoginSuccessEvent;
import com.selvivex.ktv.event.RegisterSuccessEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.net.NetworkStatus;
import com.selvivex.ktv.pages.register.helper.LoginRecordHelper;
import com.selvivex.ktv.pages.register.models.Forbidden;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.social.SocialProvider;
import com.selvivex.ktv.social.SocialProviderFactory;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;

import java.util.HashMap;

import analytics.core.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitorLoginActivity extends SelvivexBaseActivity {

	@BindView(R.id.tv_label)
	TextView tvLabel;

	@BindView(R.id.tv_desc)
	TextView tvDesc;

	@BindView(R.id.et_input)
	EditText et_input;

	@BindView(R.id.login_facebook_rl)
	TextView loginFacebookRl;

	@BindView(R.id.login_google_plus)
	ImageView loginGooglePlus;

	@BindView(R.id.login_mobile)
	ImageView loginMobile;

	/**
	 * Provider of the latest button tap, null until one is tapped; onActivityResult and
	 * onRegisterSuccess both read it, so tapping another button replaces a provider whose result
	 * is still pending.
	 */
	private SocialProvider socialLoginHandler;

	public static void start(Context context, String label, String desc) {
		Intent intent = new Intent(context, VisitorLoginActivity.class);
		intent.putExtra("label", label);
		intent.putExtra("desc", desc);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithToolbar(R.layout.activity_visitor_login, false);
		// Must come before the text is set, as the bound fields are null until then.
		ButterKnife.bind(this);
		// Paired with the unregister in onDestroy; without it onRegisterSuccess would never be
		// called.
		EventBus.getDefault().register(this);
		if (getIntent() != null) {
			tvLabel.setText(getIntent().getStringExtra("label"));
			tvDesc.setText(getIntent().getStringExtra("desc"));
		}

		onLoadMore();
	}

	@OnClick(R.id.login_facebook_rl)
	public void loginByFb() {
		Analytics.logEvent("facebook_click", 1d);
		ApiServices.accountApi().reportLoginType("fb");
		socialLoginHandler = SocialProviderFactory.forType("fb");
		socialLoginHandler.loginForTempUser(this, loginCallback);
	}

	@OnClick(R.id.login_mobile)
	public void loginByMobile() {
		Analytics.logEvent("phone_click", 1d);
		ApiServices.accountApi().reportLoginType("phone");
		socialLoginHandler = SocialProviderFactory.forType("phone");
		socialLoginHandler.loginForTempUser(this, loginCallback);
	}

	@OnClick(R.id.login_google_plus)
	public void loginByGoogle() {
		ApiServices.accountApi().reportLoginType("google");
		Analytics.logEvent("google_click", 1d);
		socialLoginHandler = SocialProviderFactory.forType("google");
		socialLoginHandler.loginForTempUser(this, loginCallback);
	}

	@OnClick(R.id.iv_close)
	public void onClickClose() {
		finish();
	}

	/**
	 * A blank button text gives a plain alert with the message; otherwise a confirm dialog offers
	 * one choice that opens forbidden.getUrl() through EventActivityLauncher and one that just
	 * dismisses.
	 */
	private void showForbiddenDialog(final Forbidden forbidden) {
		if (StringUtils.isBlank(forbidden.getButton())) {
			DialogUtils.showAlert(this, forbidden.getText());
		} else {
			DialogUtils.showConfirm(this, forbidden.getText(), "", forbidden.getButton(), LocaleUtils.getString(R.string.OK_Button),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EventActivityLauncher.launch(VisitorLoginActivity.this, forbidden.getUrl());
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}
			);
		}
	}

	private void onLoadMore() {

	}

	private SocialProvider.ResultCallback<TempUser> loginCallback = new SocialProvider.ResultCallback<TempUser>() {

		@Override
		public void onSuccess(TempUser user) {
			// A forbidden account is checked first and ends the flow, whatever its register state.
			if (CheckUtils.isNotNull(user.getForbidden())) {
				showForbiddenDialog(user.getForbidden());
				return;
			}
			// The phone path sends "phone" with the openid as token, the other path sends src_code
			// as account type with sso_token; src_code must be a type
			// RegisterActivity.getSubmitTextRes accepts. Both mark the launch as a visitor.
			if (user.needRegister()) {
				if (user.isLoginByPhoneOwn()) {
					SimpleUserInfo recommend_data = user.getRecommend_data();
					RegisterActivity.launch(VisitorLoginActivity.this, "phone", recommend_data.getOpenid(), recommend_data, true);
				} else {
					SimpleUserInfo recommend_data = user.getRecommend_data();
					RegisterActivity.launch(VisitorLoginActivity.this,
							recommend_data.getSrc_code(), recommend_data.getSso_token(), recommend_data, true);
				}
			} else {
				// The login type is recorded and the session started before this screen finishes
				// and LoginSuccessEvent goes out.
				LoginRecordHelper.recordLoginType(user.getUserdata().getAccountType());
				UserSessionManager.onLoginSuccess(user.getUserdata());
				finish();
				EventBus.getDefault().post(new LoginSuccessEvent());
			}
		}

		@Override
		public void onCancel() {
			ToastUtils.showShort(R.string.Login_Error_Login);
		}

		@Override
		public void onError(Exception e) {
			// API errors use their own defaultTreatError and others show the message as a long
			// toast; both are then logged with the current network status.
			if (e instanceof ApiCommonError) {
				((ApiCommonError) e).defaultTreatError();
			} else {
				ToastUtils.showLong(e.getMessage());
			}
			HashMap<String, String> params = new HashMap<>();
			params.put("error_type", "LoginError");
			params.put("error_msg", e != null ? e.getMessage() : "");
			params.put("network_status", NetworkStatus.getNetworkStatus(LiveApplication.getInstance()));
			Analytics.logError(params);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Any loading dialog is closed once the screen is no longer visible.
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (socialLoginHandler != null) {
			socialLoginHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs on the main thread; records the provider's type as the registration type when a
	 * provider was used, then ends the same way as a direct login.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRegisterSuccess(RegisterSuccessEvent event) {
		if (socialLoginHandler != null) {
			LoginRecordHelper.recordRegisterType(socialLoginHandler.getType());
		}
		finish();
		EventBus.getDefault().post(new LoginSuccessEvent());
	}
}
