/*
 * Runs the profile editing screen for the signed-in user. It shows the user's id, head photo,
 * nickname, gender, signature, invite code, linked sign-in accounts and verified state, and sends
 * each tap through onClick to an editor screen, a picker, a dialog or a sign-in provider. For
 * photos, onClick records the target in photoTarget and asks for permissions. ImagePicker then
 * crops the image and hands the file to uploadHeadPhoto, which builds upload arguments.
 * applyUploadedPhoto runs the S3 upload, and reloadUserInfo stores the fresh user in
 * UserSessionManager. Binding flows keep their provider in socialAuth so activity results and
 * loginCallback can find it, and UserChangedEvent on EventBus refreshes the text rows.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.UserChangedEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.SsoInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.net.ImagePicker;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.social.EmailProvider;
import com.selvivex.ktv.social.SocialProvider;
import com.selvivex.ktv.social.SocialProviderFactory;
import com.selvivex.ktv.ui.widget.ActionSheet;
import com.selvivex.ktv.ui.widget.InfoLayout;
import com.selvivex.ktv.upload.amazon.AmazonS3Task;
import com.selvivex.ktv.upload.amazon.UploadArgsFactory;
import com.selvivex.ktv.upload.controller.UploadProgressDialog;
import com.selvivex.ktv.upload.model.AmzUploadArgs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RetryWithDelayFlowable;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalEditActivity extends SelvivexBaseActivity implements View.OnClickListener {

    /**
     * Reloaded from the select_gender array each time the gender dialog opens.
     */
    private String[] genderOptions;
    private ImagePicker imageCropper;
    private SimpleUserInfo userInfo;
    private UploadProgressDialog uploadController;
    /**
     * 0 means head photo and 1 means background; set in onClick before the permission request and
     * read later by the crop ratio, the upload factory and the upload success handler.
     */
    private int photoTarget;
    private InfoLayout headPhotoLayout;
    private InfoLayout nicknameLayout;
    private InfoLayout genderLayout;
    private InfoLayout signatureLayout;
    private InfoLayout facebookLayout;
    private InfoLayout twitterLayout;
    private InfoLayout spotifyLayout;
    private TextView inviteCodeView;
    private InfoLayout googleLayout;
    private InfoLayout phoneLayout;
    private InfoLayout emailLayout;
    private InfoLayout verifyArtistLayout;
    /**
     * Provider of the binding flow that was started last; onActivityResult forwards results to it
     * and loginCallback switches on its type.
     */
    private SocialProvider socialAuth;
    private int grayTextColor;
    /**
     * The label text doubles as state: onClick treats a row showing ssoBindLabel as already bound.
     */
    private String ssoAddLabel;
    private String ssoBindLabel;
    private int yellowTextColor;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbar(R.layout.personal_edit_activity, true);
        // Must run before initViews, which reads userInfo right away.
        cacheCurrentUser();
        initViews();
        // Registered after the views exist, because onUserInfoChanged writes to nicknameLayout,
        // signatureLayout and inviteCodeView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Stops an upload still in progress before the screen is torn down.
        uploadController.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserChangedEvent event) {
        // Compares the shown text with the session user so the analytics event fires only for a
        // value that actually changed.
        SimpleUserInfo user = UserSessionManager.getCurrentUser();
        if (!nicknameLayout.getRightText().equals(user.getNickName())) {
            Analytics.logEvent("Myprofile_nickname", 1.0);
            nicknameLayout.setRightText(user.getNickName());
        }
        if (!signatureLayout.getRightText().equals(user.getUserdesc())) {
            Analytics.logEvent("Myprofile_signature", 1.0);
            signatureLayout.setRightText(user.getUserdesc());
        }
        // The invite code is overwritten on every event, changed or not.
        inviteCodeView.setText(user.getCampus_invite_code());
    }

    private void cacheCurrentUser() {
        userInfo = UserSessionManager.getCurrentUser();
    }

    private void initViews() {
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.User_Profile_Title));
        getTitleBar().getTitle().setVisibility(View.VISIBLE);

        ssoBindLabel = LocaleUtils.getString(R.string.User_Profile_SSO_Bind_Label);
        grayTextColor = ContextCompat.getColor(this, R.color.base_txt_gray3);
        ssoAddLabel = LocaleUtils.getString(R.string.User_Profile_SSO_Add_Label);
        yellowTextColor = ContextCompat.getColor(this, R.color.selvivex_base_yellow);

        InfoLayout userIdLayout = (InfoLayout) findViewById(R.id.personal_edit_userid);
        userIdLayout.setRightText(String.valueOf(userInfo.getUserId()));
        userIdLayout.setArrowNewGone();

        headPhotoLayout = (InfoLayout) findViewById(R.id.personal_edit_headphoto);
        nicknameLayout = (InfoLayout) findViewById(R.id.personal_edit_nikename);
        genderLayout = (InfoLayout) findViewById(R.id.personal_edit_gender);
        signatureLayout = (InfoLayout) findViewById(R.id.personal_edit_signature);
        facebookLayout = (InfoLayout) findViewById(R.id.personal_edit_facebook);
        twitterLayout = (InfoLayout) findViewById(R.id.personal_edit_twitter);
        spotifyLayout = (InfoLayout) findViewById(R.id.personal_edit_spotify);
        View inviteLayout = findViewById(R.id.ll_invite);
        inviteCodeView = (TextView) findViewById(R.id.tv_inviteCode);
        inviteCodeView.setText(userInfo.getCampus_invite_code());

        // The invite row is shown only for country "US", matched ignoring case, so "us" also shows
        // it.
        if ("US".equalsIgnoreCase(userInfo.getCountry())) {
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            inviteLayout.setVisibility(View.GONE);
        }

        // The listener is attached even when the row is hidden.
        inviteLayout.setOnClickListener(this);

        // Spotify Control Logic
        if (LiveApplication.serverConfig.getSpotify_show() != 1) {
            spotifyLayout.setVisibility(View.GONE);
        }

        googleLayout = (InfoLayout) findViewById(R.id.personal_edit_google);
        phoneLayout = (InfoLayout) findViewById(R.id.personal_edit_phone);
        emailLayout = (InfoLayout) findViewById(R.id.personal_edit_email);
        verifyArtistLayout = (InfoLayout) findViewById(R.id.personal_edit_verify_artist);
        headPhotoLayout.setArrowNewGone();

        // Without a cached user, the profile rows stay unfilled and get no click handlers.
        if (CheckUtils.isNull(userInfo)) {
            return;
        }

        headPhotoLayout.setRightImage(userInfo.getHeadPhoto());
        nicknameLayout.getRightTextView().setSingleLine();
        nicknameLayout.getRightTextView().setEllipsize(TextUtils.TruncateAt.END);
        nicknameLayout.setRightText(userInfo.getNickName());
        nicknameLayout.getRightTextView().setVisibility(View.VISIBLE);
        genderLayout.setRightText(userInfo.getGenderName(this));
        signatureLayout.setRightText(userInfo.getUserdesc());
        signatureLayout.getRightTextView().setSingleLine();
        signatureLayout.getRightTextView().setEllipsize(TextUtils.TruncateAt.END);

        /*
         * 设置已绑定及未绑定待绑定
         */
        setSocialBindState(facebookLayout, false);
        // With the Facebook call above, all six binding rows start as unbound ("add" label,
        // yellow, clickable) before the SSO loop marks the bound ones.
        setSocialBindState(twitterLayout, false);
        setSocialBindState(spotifyLayout, false);
        setSocialBindState(phoneLayout, false);
        setSocialBindState(emailLayout, false);
        setSocialBindState(googleLayout, false);

        showVerifiedState(userInfo.isVip());
        // Each SsoInfo entry marks at most one row because of the else-if chain; unknown types are
        // skipped, and a null or empty list leaves every row unbound.
        List<SsoInfo> ssoList = userInfo.getSso_info();
        if (!CheckUtils.isEmpty(ssoList)) {
            for (SsoInfo info : ssoList) {

                if (SsoInfo.isBindFaceBook(info.getSso_type()))
                    setSocialBindState(facebookLayout, true);
                else if (SsoInfo.isBindTwitter(info.getSso_type()))
                    setSocialBindState(twitterLayout, true);
                else if (SsoInfo.isBindPhone(info.getSso_type()))
                    setSocialBindState(phoneLayout, true);
                else if (SsoInfo.isBindEmail(info.getSso_type()))
                    setSocialBindState(emailLayout, true);
                else if (SsoInfo.isBindGoogle(info.getSso_type()))
                    setSocialBindState(googleLayout, true);
                else if (SsoInfo.isBindSpotify(info.getSso_type()))
                    setSocialBindState(spotifyLayout, true);
            }
        }
        // Only these four rows get listeners here; binding rows get theirs from setSocialBindState
        // and the verify row from showVerifiedState.
        headPhotoLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);

        View background = findViewById(R.id.personal_edit_background);
        // The background row is offered only to VIP users, checked against the session user.
        if (UserSessionManager.getCurrentUser().isVip()) {
            background.setVisibility(View.VISIBLE);
            background.setOnClickListener(this);
        } else {
            background.setVisibility(View.GONE);
        }


        // Background photos are cropped 4:3, head photos 1:1
        imageCropper = new ImagePicker(this) {
            @Override
            public void onCropStart() {
                if (photoTarget == 1) {
                    imageCropper.setAspectRatio(4.0f, 3.0f);
                } else {
                    imageCropper.setAspectRatio(1.0f, 1.0f);
                }
                super.onCropStart();
            }

            @Override
            public void onCropEnd() {
                if (photoTarget == 1) {
                    imageCropper.setAspectRatio(4.0f, 3.0f);
                } else {
                    imageCropper.setAspectRatio(1.0f, 1.0f);
                }
                super.onCropEnd();
            }
        };
        // Every cropped file goes to uploadHeadPhoto, whether the target is the head photo or the
        // background.
        imageCropper.setCropCallback(new ImagePicker.HeadPhotoCropListener() {

            @Override
            public void headphotoCroped(File file) {
                uploadHeadPhoto(file);
            }
        });
        uploadController = new UploadProgressDialog(this);
    }

    /**
     * Bound rows show the bind label in gray and lose their click listener. Unbound rows show the
     * add label in yellow and route taps to onClick, which checks the label again before starting
     * a flow.
     */
    private void setSocialBindState(InfoLayout layout, boolean isBind) {
        if (isBind) {
            layout.setRightText(ssoBindLabel);
            layout.getRightTextView().setTextColor(grayTextColor);
            layout.setOnClickListener(null);
        } else {
            layout.setRightText(ssoAddLabel);
            layout.getRightTextView().setTextColor(yellowTextColor);
            layout.setOnClickListener(this);
        }
    }

    /**
     * Both branches keep the row clickable; only the label and color differ, and onClick picks the
     * URL from userInfo.isVip().
     */
    private void showVerifiedState(boolean isVerified) {
        if (isVerified) {
            verifyArtistLayout.setRightText(getString(R.string.User_Profile_Already_Verified));
            verifyArtistLayout.getRightTextView().setTextColor(grayTextColor);
            verifyArtistLayout.setOnClickListener(this);
        } else {
            verifyArtistLayout.setRightText(getString(R.string.User_Profile_Become_Verified));
            verifyArtistLayout.getRightTextView().setTextColor(yellowTextColor);
            verifyArtistLayout.setOnClickListener(this);
        }
    }

    /**
     * Shows the progress dialog, then builds upload arguments for the file and photoTarget off the
     * main thread. The work is tied to the activity lifecycle. On error the dialog is hidden, and
     * an ApiCommonError gets its default treatment while other errors show their message in a
     * toast.
     */
    private void uploadHeadPhoto(File headPhotoFile) {
        uploadController.show();
        UploadArgsFactory.createByType(headPhotoFile, photoTarget)
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object next) {
                        // On success the arguments go straight to the S3 upload; the dialog stays
                        // up for it.
                        applyUploadedPhoto((AmzUploadArgs) next);
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadController.hideDialog();
                        if (e instanceof ApiCommonError) {
                            ((ApiCommonError) e).defaultTreatError();
                        } else {
                            ToastUtils.showLong(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The upload dialog runs the S3 task and reports a success flag. A false result does nothing
     * here, and a true result reloads the user for either target.
     */
    private void applyUploadedPhoto(final AmzUploadArgs args) {
        uploadController.start(new AmazonS3Task(args), new SingleCallback<Boolean>() {

            @Override
            public void onCallback(Boolean input) {
                if (input) {
                    // Only for the head photo, the local cropped file is shown at once as a circle
                    // with the small head placeholder, so the row updates before the server copy
                    // is fetched.
                    if (photoTarget == 0) {
                        Analytics.logEvent("Myprofile_photo", 1.0);
                        File fileSmall = args.getFile();
                        ImageView iv = headPhotoLayout.getRightImageView();
                        ImageLoader.with(PersonalEditActivity.this)
                                .displayCircle(iv, R.drawable.img_head_small, Uri.fromFile(fileSmall));
                    }
                    reloadUserInfo();
                }
            }
        });
    }

    /**
     * Fetches the session user's profile after a 3 second delay, retried through
     * RetryWithDelayFlowable(2, 2000). The result replaces userInfo and the session user; no view
     * is updated directly here.
     */
    private void reloadUserInfo() {
        ApiServices.userInfoApi()
                .getUserInfo(UserSessionManager.getCurrentUser().getUserId())
                .compose(RxUtils.delaySingle(3L, TimeUnit.SECONDS))
                .retryWhen(new RetryWithDelayFlowable(2, 2000))
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo simpleUserInfo) {
                        handleUserInfo(simpleUserInfo);
                    }

                    private void handleUserInfo(SimpleUserInfo simpleUserInfo) {
                        userInfo = simpleUserInfo;
                        UserSessionManager.setCurrentUser(userInfo);
                    }
                });
    }

    void pickHeadPhoto() {
        // Opens the pick dialog of imageCropper; the crop callback set in initViews then starts
        // the upload.
        imageCropper.showPickDialog();
    }

    void openAppSettings() {
        AppUtils.openAppSettings(this);
    }

    /**
     * Dispatches taps by view id; url is assigned only in the verify-artist case.
     */
    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            //更换头像
            case R.id.personal_edit_headphoto:
                // photoTarget must be set before the permission request, since cropping and
                // uploading read it later.
                photoTarget = 0;
                PersonalEditPermissions.requestPermissions(PersonalEditActivity.this);
                break;
            //更换昵称
            case R.id.personal_edit_nikename:
                // Mode 0 edits the nickname; the signature uses 1 and the invite code 2 with the
                // same screen.
                PersonalEditNameActivity.start(this, userInfo, 0);
                break;
            //更换性别
            case R.id.personal_edit_gender:
                showGenderDialog();
                break;
            //修改签名
            case R.id.personal_edit_signature:
                PersonalEditNameActivity.start(this, userInfo, 1);
                break;
            //facebook账号绑定
            case R.id.personal_edit_facebook:
                // Second guard after the listener removal: a row already showing the bind label
                // starts no flow.
                if (ssoBindLabel.equals(facebookLayout.getRightText())) {
                    return;
                }
                // Kept in the field so the provider's activity results and its type reach
                // onActivityResult and loginCallback.
                socialAuth = SocialProviderFactory.forType("fb");
                socialAuth.bindAccount(this, loginCallback);
                break;
            //twitter账号绑定
            case R.id.personal_edit_twitter:
                if (ssoBindLabel.equals(twitterLayout.getRightText())) {
                    return;
                }
                socialAuth = SocialProviderFactory.forType("twtr");
                socialAuth.bindAccount(this, loginCallback);
                break;
            case R.id.personal_edit_spotify:
                if (ssoBindLabel.equals(spotifyLayout.getRightText())) {
                    return;
                }
                // Spotify first shows an intro screen with request code 1389; binding starts in
                // onActivityResult only if that screen returns RESULT_OK.
                SpotifyIntroActivity.start(this, 1389);
                break;
            case R.id.personal_edit_google:
                if (ssoBindLabel.equals(googleLayout.getRightText())) {
                    return;
                }
                socialAuth = SocialProviderFactory.forType("google");
                socialAuth.bindAccount(this, loginCallback);
                break;
            case R.id.personal_edit_phone:
                if (ssoBindLabel.equals(phoneLayout.getRightText())) {
                    return;
                }
                socialAuth = SocialProviderFactory.forType("phone");
                socialAuth.bindAccount(this, loginCallback);
                break;
            case R.id.personal_edit_email:
                if (ssoBindLabel.equals(emailLayout.getRightText())) {
                    return;
                }
                socialAuth = SocialProviderFactory.forType("email");
                socialAuth.bindAccount(this, loginCallback);
                break;
            //更换背景
            case R.id.personal_edit_background:
                // Background uses target 1, which selects the 4:3 crop.
                photoTarget = 1;
                PersonalEditPermissions.requestPermissions(PersonalEditActivity.this);
                break;
            case R.id.ll_invite:
                // The invite code can be entered only once; taps are ignored once the user has a
                // code.
                if (!TextUtils.isEmpty(userInfo.getCampus_invite_code()))
                    return;
                PersonalEditNameActivity.start(this, userInfo, 2);
                break;
            case R.id.personal_edit_verify_artist:
                if (userInfo.isVip()) {
                    // Both URLs are the CDN base plus a localized path.
                    url = BaseApi.cdnUrl + LocaleUtils.getString(R.string.personal_edit_already_verified_url);
                } else {
                    url = BaseApi.cdnUrl + LocaleUtils.getString(R.string.personal_edit_unverified_url);
                }
                BrowserActivity.openBrowser(this, url);
                break;
            default:
                break;
        }
    }

    private void showGenderDialog() {
        genderOptions = getResources().getStringArray(R.array.select_gender);
        DialogUtils.showActionSheet(this, getResources().getString(R.string.User_Profile_Gender_Label), genderOptions, null
                , new ActionSheet.SimpleActionSheetListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int which) {
                        // Options are 0-based and gender codes start at 1, so the second option
                        // sends "2".
                        updateGender(which + 1);
                    }
                });
    }

    private void updateGender(int gender) {
        // Shows a cancelable loading dialog, sends field "gender" with the code as a string, and
        // dismisses the dialog on both the success and the API error path.
        showCancelableLoadingDialog();
        ApiServices.userInfoApi()
                .updateUserInfo("gender", String.valueOf(gender))
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    // Updates the gender row from the server's reply rather than the tapped
                    // option, then stores the reply as the session user.
                    private void handleUserInfo(SimpleUserInfo newInfo) {
                        dismissLoadingDialog();
                        Analytics.logEvent("Myprofile_gender", 1.0);
                        genderLayout.setRightText(newInfo.getGenderName(PersonalEditActivity.this));
                        UserSessionManager.setCurrentUser(newInfo);
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        dismissLoadingDialog();
                        // The dialog is closed before the default API error handling runs.
                        super.onApiError(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1389 is consumed here and not forwarded to the cropper or the provider; a result
        // other than RESULT_OK binds nothing.
        if (requestCode == 1389) {
            if (resultCode == RESULT_OK) {
                socialAuth = SocialProviderFactory.forType("spotify");
                socialAuth.bindAccount(this, loginCallback);
            }
            return;
        }
        // Other results go to both the cropper and the current provider, so each must ignore
        // request codes that aren't its own.
        if (imageCropper != null) {
            imageCropper.onActivityResult(requestCode, resultCode, data);
        }

        if (socialAuth != null) {
            socialAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to PersonalEditPermissions together with this activity.
        PersonalEditPermissions.onPermissionResult(PersonalEditActivity.this, requestCode, grantResults);
    }


    /**
     * Shared by every binding provider. On success the returned user replaces userInfo and the
     * session user, a success toast shows, and the row matching socialAuth's type is marked bound.
     */
    private SocialProvider.ResultCallback<SimpleUserInfo> loginCallback = new SocialProvider.ResultCallback<SimpleUserInfo>() {

        @Override
        public void onSuccess(SimpleUserInfo userInfo) {
            PersonalEditActivity.this.userInfo = userInfo;
            UserSessionManager.setCurrentUser(userInfo);
            ToastUtils.showShort(R.string.Home_Follow_Recommend_CombineSuccess);
            switch (socialAuth.getType()) {
                case "fb":
                    setSocialBindState(facebookLayout, true);
                    break;

                case "google":
                    setSocialBindState(googleLayout, true);
                    break;

                case "twtr":
                    setSocialBindState(twitterLayout, true);
                    break;

                case "phone":
                    setSocialBindState(phoneLayout, true);
                    break;

                case "email":
                    setSocialBindState(emailLayout, true);
                    // After an email bind, the provider continues with setting a password; success
                    // re-marks the email row, errors are reported, and cancel does nothing.
                    if (socialAuth != null && socialAuth instanceof EmailProvider) {
                        ((EmailProvider) socialAuth).resumeSetPassword(PersonalEditActivity.this, new SocialProvider.ResultCallback<TempUser>() {

                            @Override
                            public void onSuccess(TempUser userInfo) {
                                setSocialBindState(emailLayout, true);
                            }

                            @Override
                            public void onError(Exception e) {
                                if(e instanceof ApiCommonError) {
                                    ((ApiCommonError) e).defaultTreatError();
                                } else {
                                    ToastUtils.showLong(e.getMessage());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    break;

                case "spotify":
                    setSocialBindState(spotifyLayout, true);
                    break;
            }
        }

        @Override
        public void onCancel() {
            // Cancel for any provider shows the same failure toast, and the row stays unbound.
            ToastUtils.showShort(LocaleUtils.getString(R.string.Home_Follow_Recommend_CombineFail));
        }

        @Override
        public void onError(Exception e) {
            // ApiCommonError uses its default handling; any other exception's message is shown in
            // a long toast.
            if(e instanceof ApiCommonError) {
                ((ApiCommonError) e).defaultTreatError();
            } else {
                ToastUtils.showLong(e.getMessage());
            }
        }
    };
}
