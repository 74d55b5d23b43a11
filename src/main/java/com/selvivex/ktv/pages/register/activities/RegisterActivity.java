/*
 * Collects a new user's nickname, gender, optional avatar and invite code after an external
 * sign-in, then registers the account. onCreate reads the account type and token passed by launch,
 * prefills the form from any user info, and asks the server whether a reCAPTCHA is needed.
 * Submitting checks the name and gender, optionally gets a reCAPTCHA token, then calls register.
 * On success the session starts, any cropped avatar is uploaded, and finishRegistration posts
 * RegisterSuccessEvent and closes the screen. Gender, avatar file and the reCAPTCHA flag are
 * shared state written by click, crop and network callbacks and read at submit.
 */
package com.selvivex.ktv.pages.register.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.RegisterSuccessEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.BaseUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.net.ImagePicker;
import com.selvivex.ktv.pages.register.models.InviteInfo;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.upload.amazon.AmazonS3Task;
import com.selvivex.ktv.upload.amazon.UploadArgsFactory;
import com.selvivex.ktv.upload.controller.UploadProgressDialog;
import com.selvivex.ktv.upload.model.AmzUploadArgs;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.io.File;
import java.util.HashMap;

import analytics.core.Analytics;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends SelvivexBaseActivity implements View.OnClickListener {
    /**
     * Sign-in token from the intent, sent unchanged to both the reCAPTCHA check and the register
     * call.
     */
    private String token;
    /**
     * Expected to be fb, twtr, phone, email, google or instagram; any other value makes
     * getSubmitTextRes throw while onCreate runs.
     */
    private String accountType;
    private BaseUserInfo userInfo;
	/**
	 * Written only by the server check started in onCreate and false until it answers, so a submit
	 * before the reply, or after the check fails, registers without a reCAPTCHA token.
	 */
	boolean needsRecaptcha;
	boolean isVisitor;
    private ImageView headPhotoIv;
    private ImageView genderIv;
    private EditText nameEt;
    private EditText inviteCodeEt;
    private View inviteCodeLayout;
    private TextView manTv;
    private TextView womanTv;
    private TextView submitTv;
    /**
     * 1 is man and 2 is woman, as set by the buttons in onClick; the default of 1 alone does not
     * allow a submit because genderChosen starts false.
     */
    private int gender = 1;
    /**
     * Set only by updateGenderUi for gender 1 or 2; submitProfile stops while it is false.
     */
    private boolean genderChosen = false;
    private ImagePicker photoPickerHelper;
    /**
     * Cropped avatar from the crop callback; null means nothing is uploaded and registration
     * finishes right after the register call.
     */
    private File headPhotoFile;
    private UploadProgressDialog avatarUploadController;
    private ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.register_activity_register, true);

        // Must run before initViews, which uses accountType for the submit label and userInfo for
        // prefilling.
        readIntentExtras();
        initViews();

	    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        avatarUploadController = new UploadProgressDialog(this);

        logRegisterProfileEvent();

	    // Started at once so the answer is usually known before the user submits.
	    checkAccountRegistered();
    }

    /**
     * An account type not listed leaves params empty, but the event is still logged.
     */
    private void logRegisterProfileEvent(){
	    HashMap<String, String> params = new HashMap<>();
	    if ("fb".equals(accountType)) {
		    params.put("name", "facebook");
	    }else if("twtr".equals(accountType)){
		    params.put("name", "twitter");
	    }else if("phone".equals(accountType)){
		    params.put("name", "phone");
	    }else if("email".equals(accountType)){
		    params.put("name", "email");
	    }else if("google".equals(accountType)){
		    params.put("name", "google");
	    }else if("instagram".equals(accountType)){
		    params.put("name", "instagram");
	    }
	    Analytics.logEventWithParams("Register_profile", 1d, params);

    }

    private void initViews(){
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.User_Profile_Title));
        getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        headPhotoIv = (ImageView)findViewById(R.id.register_step_userinfo_iv);
        nameEt = (EditText)findViewById(R.id.register_step_userinfo_name_et);
        manTv = (TextView)findViewById(R.id.register_step_userinfo_man);
        womanTv = (TextView)findViewById(R.id.register_step_userinfo_woman);
        submitTv = (TextView)findViewById(R.id.register_step_userinfo_submit_tv);
        inviteCodeLayout = findViewById(R.id.ll_invite);
        inviteCodeEt = findViewById(R.id.et_inviteCode);
        genderIv = findViewById(R.id.iv_gender);

        submitTv.setText(getSubmitTextRes());

        headPhotoIv.setOnClickListener(this);
        manTv.setOnClickListener(this);
        womanTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        // The prefilled avatar is only displayed, not put into headPhotoFile, so it is never
        // uploaded from here.
        if(userInfo != null){
            fillUserInfo(userInfo);
        }

        photoPickerHelper = new ImagePicker(this);
        // The cropped file is shown at once as a circular avatar but only uploaded after
        // registration succeeds.
        photoPickerHelper.setCropCallback(new ImagePicker.HeadPhotoCropListener() {
            @Override
            public void headphotoCroped(File croppedFile) {
                headPhotoFile = croppedFile;
                ImageLoader.with(RegisterActivity.this).displayCircle(headPhotoIv, R.drawable.img_head_small, Uri.fromFile(croppedFile));
            }
        });

        // Even with the row hidden, the invite code field is read and sent with register, as an
        // empty string unless onResume filled it from the clipboard.
        if (LiveApplication.serverConfig.isShowInviteCode()){
            inviteCodeLayout.setVisibility(View.VISIBLE);
        }else {
            inviteCodeLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * A null accountType makes this switch on a String throw NullPointerException, and an unlisted
	 * value throws RuntimeException; either aborts onCreate.
	 */
	private int getSubmitTextRes(){
		switch (accountType){
			case "fb":
				return R.string.Login_Facebook_Label;
			case "twtr":
				return R.string.Login_Twitter_Label;
			case "phone":
				return R.string.Login_Phone_Label;
			case "email":
				return R.string.Login_Email_SignIn_Title;
			case "google":
				return R.string.Login_Google_SignIn_Title;
			case "instagram":
				return R.string.Login_Instagram_SignIn_Title;
			default:
				throw new RuntimeException("error type!");
		}
	}

    private void readIntentExtras(){
        token = getIntent().getStringExtra("token");
        accountType = getIntent().getStringExtra("accountType");
        userInfo = (BaseUserInfo)getIntent().getSerializableExtra("ssouserinfo");
	    isVisitor = getIntent().getBooleanExtra("is_visitor",false);
    }

	@Override
	public void onBackPressed() {
		Analytics.logEvent("Register_profile_back", 1d);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An invite code copied between two "#spotlitecode#" markers is filled in automatically
		if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
			ClipData.Item primaryClip = clipboardManager.getPrimaryClip().getItemAt(0);

			if (primaryClip != null) {
				CharSequence clipboardText = primaryClip.getText();
				if (clipboardText != null) {
					String clipboardString = clipboardText.toString();
					// First and last markers bound the code: for "#spotlitecode#ABC#spotlitecode#"
					// indexStart is 0, indexEnd is 17 and substring(14, 17) gives "ABC". With a
					// single marker both indices are equal and nothing is filled.
					int indexStart = clipboardString.indexOf("#spotlitecode#");
					int indexEnd = clipboardString.lastIndexOf("#spotlitecode#");
					if (indexEnd > indexStart && indexStart != -1 && indexEnd != -1) {
						String inviteCode = clipboardString.substring(indexStart + "#spotlitecode#".length(), indexEnd);
						inviteCodeEt.setText(inviteCode);

						// The clip is replaced with empty text so the same code is not filled in
						// again on the next resume, which would overwrite the user's edits.
						clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
					}
				}
			}
		}
	}

	/**
	 * The cursor is moved to the end of the prefilled name. The gender from info goes through
	 * updateGenderUi, so a value other than 1 or 2 keeps genderChosen false and the user must pick
	 * one.
	 */
	private void fillUserInfo(BaseUserInfo info){
        nameEt.setText(info.getNickName());
        String name = nameEt.getText().toString();
        if(StringUtils.isNotBlank(name)){
            nameEt.setSelection(name.length());
        }

        gender = info.getGender();
        updateGenderUi();

        if (!StringUtils.isBlank(info.getHeadPhoto())) {
            ImageLoader.with(this).displayCircle(headPhotoIv, R.drawable.img_head_small, info.getHeadPhoto());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_step_userinfo_iv:
                // Avatar picking goes through RegisterPermissionHelper, which also receives the
                // permission results from onRequestPermissionsResult.
                RegisterPermissionHelper.pickHeadPhotoWithPermissionCheck(this);
                break;
            case R.id.register_step_userinfo_man:
                gender = 1;
                updateGenderUi();
                break;
            case R.id.register_step_userinfo_woman:
                gender = 2;
                updateGenderUi();
                break;
            case R.id.register_step_userinfo_submit_tv:
                Analytics.logEvent("Register_profile_done", 1d);
                submitProfile();
                break;
            default:
                break;
        }
    }

    /**
     * For a gender other than 1 or 2 nothing changes, genderChosen included.
     */
    private void updateGenderUi(){
        if(gender == 1){
            genderChosen = true;

            genderIv.setImageResource(R.drawable.login_profile_male);
            manTv.setBackgroundResource(R.drawable.corner_yellow_full_solid);
            manTv.setTextColor(getResources().getColor(R.color.white));
            womanTv.setBackgroundResource(R.drawable.corner_grey_full_solid);
            womanTv.setTextColor(getResources().getColor(R.color.selvivex_base_txt_black1));
        }else if(gender == 2){
            genderChosen = true;

            genderIv.setImageResource(R.drawable.login_profile_female);
            manTv.setBackgroundResource(R.drawable.corner_grey_full_solid);
            manTv.setTextColor(getResources().getColor(R.color.selvivex_base_txt_black1));
            womanTv.setBackgroundResource(R.drawable.corner_yellow_full_solid);
            womanTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

	/**
	 * A reply of 1 sets needsRecaptcha and any other number clears it; bindToLifecycle ties the
	 * request to the activity's lifecycle.
	 */
	private void checkAccountRegistered() {
		ApiServices.accountApi()
				.isNeedVerifyCode(accountType, token)
				.compose(RxUtils.singleSchedulers())
				.compose(bindToLifecycle())
				.subscribe(new ApiErrorHandlingObserver<Integer>() {
					@Override
					public void onSuccess(Integer needRecaptcha) {
						onAccountChecked(needRecaptcha);
					}

					private void onAccountChecked(Integer needRecaptcha) {
						RegisterActivity.this.needsRecaptcha = needRecaptcha == 1;
					}

					@Override
					public void onApiError(ApiCommonError error) {
						super.onApiError(error);
					}
				});
	}

    /**
     * Each failed check shows its toast and stops; the name passed on is not trimmed, only checked
     * for blankness.
     */
    private void submitProfile(){
        String name = nameEt.getText().toString();
        if(StringUtils.isBlank(name)){
            ToastUtils.showShort(R.string.Register_Error_Name);
            return;
        }
		if(!genderChosen) {
			ToastUtils.showShort(R.string.Register_Error_Sex);
			return;
		}
        if (needsRecaptcha) {
			verifyRecaptcha();
        } else {
			registerUser(name, null);
        }

    }

    /**
     * The invite code is trimmed and clientToken is null when no reCAPTCHA token exists; the
     * loading dialog shown here is dismissed on both success and API error.
     */
    private void registerUser(String name, String clientToken) {
		String inviteCode = inviteCodeEt.getText().toString().trim();
        showCancelableLoadingDialog();
		ApiServices.accountApi()
				.register(name, gender, accountType, token, inviteCode, clientToken)
				.compose(RxUtils.singleSchedulers())
				.compose(bindToLifecycle())
				.subscribe(new ApiErrorHandlingObserver<TempUser>() {
					@Override
					public void onSuccess(TempUser user) {
						onRegistered(user);
					}

					private void onRegistered(TempUser user) {
						dismissLoadingDialog();
						// Reward data is stored only when present: the amount when non-blank and
						// not "0", the URL when non-blank, and the user id when it is 0 or
						// greater.
						if (user.getRegister_reward() != null) {
							if (StringUtils.isNotBlank(user.getRegister_reward().getReward()) && !"0".equals(user.getRegister_reward().getReward())) {
								AppPrefs.setNewbieReward(user.getRegister_reward().getReward());
							}

							if (StringUtils.isNotBlank(user.getRegister_reward().getUrl())) {
								AppPrefs.setNewbieRewardUrl(user.getRegister_reward().getUrl());
							}
							if (user.getUserdata().getUserId() >= 0) {
								AppPrefs.setNewbieRewardUserid(user.getUserdata().getUserId());
							}
						}
						// Any older sticky InviteInfo is removed first, so only this
						// registration's invite info, if any, remains for later subscribers.
						EventBus.getDefault().removeStickyEvent(InviteInfo.class);
						if (user.getInvite_info() != null) {
							EventBus.getDefault().postSticky(user.getInvite_info());
						}
						// The session starts before the avatar upload, so login does not wait on
						// it.
						UserSessionManager.onLoginSuccess(user.getUserdata());
						UserSessionManager.checkAppsflyerDataRecord();
						uploadHeadPhoto();
					}

					@Override
					public void onApiError(ApiCommonError error) {
						dismissLoadingDialog();
						super.onApiError(error);
					}
				});
    }

    /**
     * An upload failure only shows a toast, and an error while creating the upload args hides the
     * dialog; both paths still reach finishRegistration, so a bad avatar does not block sign-up.
     */
    private void uploadHeadPhoto() {
        if (headPhotoFile == null) {
            finishRegistration();
            return;
        }

        avatarUploadController.show();

        UploadArgsFactory
                .createByType(headPhotoFile, 0)
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<AmzUploadArgs>() {
                    @Override
                    public void onNext(AmzUploadArgs args) {
                        startUpload(args);
                    }

                    private void startUpload(AmzUploadArgs args) {
                        avatarUploadController.start(new AmazonS3Task(args), new SingleCallback<Boolean>() {
                            @Override
                            public void onCallback(Boolean success) {
                                onUploaded(success);
                            }

                            private void onUploaded(Boolean success) {
                                if (!success) {
                                    ToastUtils.showShort(R.string.Register_Error_Save_Headphoto);
                                }
                                finishRegistration();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        avatarUploadController.hideDialog();
                        super.onError(e);
                        finishRegistration();
                    }
                });
    }

    /**
     * The first-register time is written only while the stored value is 0, so later registrations
     * keep the earliest. VisitorLoginActivity listens for RegisterSuccessEvent and closes itself
     * too.
     */
    private void finishRegistration(){
        if(AppPrefs.getFirstRegisterTime() == 0){
            AppPrefs.setFirstRegisterTime(System.currentTimeMillis());
        }
        EventBus.getDefault().post(new RegisterSuccessEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets ImagePicker receive the picked image and, after cropping, call the crop
        // callback set in initViews.
        photoPickerHelper.onActivityResult(requestCode, resultCode,data);
    }

	/**
	 * Extra keys must match readIntentExtras, and accountType must be a type getSubmitTextRes
	 * accepts.
	 */
	public static void launch(Activity activity, String accountType, String token, BaseUserInfo userInfo, boolean isVisitor) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("accountType", accountType);
		intent.putExtra("token", token);
		intent.putExtra("ssouserinfo", userInfo);
		intent.putExtra("is_visitor",isVisitor);
		activity.startActivity(intent);
	}

	/**
	 * The picker's result comes back through onActivityResult.
	 */
	void pickHeadPhoto() {
		photoPickerHelper.showPickDialog();
	}

	void openAppSettings() {
		AppUtils.openAppSettings(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		RegisterPermissionHelper.onRequestPermissionsResult(this, requestCode,grantResults);
	}

	@Override
	protected void onDestroy() {
		// Stops an avatar upload still running when the activity is destroyed.
		avatarUploadController.cancel();
		super.onDestroy();
	}

	/**
	 * Listeners are registered against this activity, so they are dropped once it stops.
	 */
	private void verifyRecaptcha() {
		SafetyNet.getClient(this).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
				.addOnSuccessListener(this,
						response -> handleRecaptchaToken(response))
				.addOnFailureListener(this, e -> handleRecaptchaError(e));
	}

	private void handleRecaptchaToken(SafetyNetApi.RecaptchaTokenResponse response) {
		String userResponseToken = response.getTokenResult();
		if (!userResponseToken.isEmpty()) {
			registerUser(nameEt.getText().toString(), userResponseToken);
		} else {
			// An empty token is not sent; registration goes on without it
			registerUser(nameEt.getText().toString(), null);
		}
	}

	/**
	 * A reCAPTCHA failure also falls back to registering without a token, so the user is not left
	 * waiting.
	 */
	private void handleRecaptchaError(Exception e) {
		registerUser(nameEt.getText().toString(), null);
	}
}
