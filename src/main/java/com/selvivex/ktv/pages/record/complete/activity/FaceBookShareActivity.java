/*
 * Lets the user preview a recording's cover and title and share its link to Facebook, returning
 * the outcome to the calling activity. onCreate reads the ShareContent extra, then setupToolbar
 * builds the title bar and calls setupCover and setupDescription, which both read that content.
 * Tapping the right title action shows a loading dialog and either posts at once, when the current
 * access token already holds publish_actions, or first requests that permission through
 * LoginManager, whose result comes back via onActivityResult and the stored CallbackManager. Every
 * share or login outcome finishes the activity: success returns result code 1008 with a
 * ShareResult, failures return RESULT_CANCELED with an exception, both under "share_result".
 */
package com.selvivex.ktv.pages.record.complete.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.social.ShareResult;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FaceBookShareActivity extends SelvivexBaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_mv_mask_left)
    ImageView ivMvMaskLeft;
    @BindView(R.id.iv_mv_mask_right)
    ImageView ivMvMaskRight;
    @BindView(R.id.iv_cover_right)
    ImageView ivCoverRight;
    @BindView(R.id.tv_songName)
    TextView tvSongName;
    @BindView(R.id.tv_descLeftNum)
    TextView tvDescLeftNum;
    @BindView(R.id.et_desc)
    EditText etDesc;

    private ShareContent shareContent;

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_share_face_book, true);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            shareContent = getIntent().getParcelableExtra("share_content");
        }
        setupToolbar();
    }


    private void setupToolbar() {
        getTitleBar().setTitle(LocaleUtils.getString(R.string.Share_Facebook_Title));
        // Add left close button
        getTitleBar().setLeftIcon(R.drawable.btn_title_close_black);
        getTitleBar().setLeftClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getTitleBar().setRightText(LocaleUtils.getString(R.string.Cmp_Detail_Share_Label));
        getTitleBar().setRightTextColor(Color.RED);

        // Register Left and Right view click event listener
        getTitleBar().setRightClickListener(this);
        // The activity is registered here for both title bar sides; its onClick tells them apart
        // by view id.
        getTitleBar().setLeftClickListener(this);
        setupCover();
        setupDescription();
    }

    private void setupCover() {
        // A ready file selects the MV-style images and shows the right mask; otherwise music-style
        // images are used and the right mask is removed from layout with GONE.
        if (shareContent.isFileReady()) {
            ivMvMaskRight.setVisibility(View.VISIBLE);
            ivCoverRight.setImageResource(R.drawable.upload_mv_right);
            ivMvMaskLeft.setImageResource(R.drawable.upload_mv_right);
        } else {
            ivMvMaskLeft.setImageResource(R.drawable.upload_music_cover_left);
            ivMvMaskRight.setVisibility(View.GONE);
            ivCoverRight.setImageResource(R.drawable.upload_music_right);
        }
        // default_avatar_140_square is the placeholder passed while the cover URL loads.
        ImageLoader.with(this).displayNoTransform(ivCover, R.drawable.default_avatar_140_square, shareContent.getImageUrl());
    }

    private void setupDescription() {
        // An empty title leaves the text view with whatever the layout gave it.
        if (!TextUtils.isEmpty(shareContent.getTitle())) {
            tvSongName.setText(shareContent.getTitle());
        }

        //监听描述剩余可输入字数
        RxTextView.afterTextChangeEvents(etDesc)
                .debounce(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new ApiObserver<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewAfterTextChangeEvent tvChangeEvent) {
                        updateDescCount(tvChangeEvent);
                    }

                    private void updateDescCount(TextViewAfterTextChangeEvent tvChangeEvent) {
                        Editable newDesc = tvChangeEvent.editable();
                        // The label is formatted with the current length, so it shows characters
                        // typed; a null editable counts as 0.
                        tvDescLeftNum.setText(LocaleUtils.getFormattedString(R.string.Record_Upload_Comment_Num, newDesc == null ? 0 : newDesc.length()));
                    }
                });
        // Sets the count at once, since the debounced stream above emits only after typing has
        // been idle for one second; bindToLifecycle ends that subscription with the activity.
        tvDescLeftNum.setText(LocaleUtils.getFormattedString(R.string.Record_Upload_Comment_Num, etDesc.length()));
    }


    @Override
    public void onClick(View v) {
        // Any view id other than the two title bar sides falls through with no action.
        switch (v.getId()) {
            case R.id.my_lefttview:
                // Cancelling without extras lets the caller tell a user close from a failure,
                // which carries an exception under "share_result".
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.my_rightview:
                onShareClicked();
                break;
        }
    }

    private void onShareClicked() {
        loginAndShare();
    }

    private com.facebook.share.model.ShareContent buildLinkContent(ShareContent shareContent) {
        // Only the URL from getText(1) goes into the link content.
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareContent.getText(1)))
                .build();
    }

    private void loginAndShare() {
        // The dialog is dismissed by every terminal callback, through postShareLink's success
        // handler or finishWithError.
        showCancelableLoadingDialog();
        LoginManager loginManager = LoginManager.getInstance();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Set<String> permissions = null;
        if (accessToken != null) {
            permissions = accessToken.getPermissions();
        }
        // A missing token, or one lacking publish_actions, takes the login path.
        if (permissions != null && permissions.contains("publish_actions")) {
            postShareLink();
        } else {
            // The manager must exist before logInWithPublishPermissions runs, because
            // onActivityResult forwards the login result to it.
            callbackManager = CallbackManager.Factory.create();
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    postShareLink();
                }

                @Override
                public void onCancel() {
                    finishWithError(new RuntimeException("Login canceled"));
                    KtvLogger.info("request publish permisi");
                }

                @Override
                public void onError(FacebookException exception) {
                    finishWithError(exception);
                }
            });
            loginManager.logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
        }
    }

    private void postShareLink() {
        ShareApi.share(buildLinkContent(shareContent),
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        dismissLoadingDialog();
                        ShareResult shareResult = new ShareResult.ShareResultBuilder()
                                .setPostId(result.getPostId())
                                .setPlatform("fb")
                                .build();
                        Intent data = new Intent();
                        data.putExtra("share_result", shareResult);
                        // The custom code 1008 separates a posted share from the RESULT_CANCELED
                        // outcomes.
                        setResult(1008, data);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finishWithError(new RuntimeException("Share canceled"));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        finishWithError(exception);
                    }
                });
    }

    private void finishWithError(RuntimeException error) {
        dismissLoadingDialog();
        Intent data = new Intent();
        // Only the message is copied into a new RuntimeException, so the original exception type
        // and its cause are not passed to the caller.
        data.putExtra("share_result", new RuntimeException(error.getMessage()));
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is set only once a login has started, so other results are handled by
        // the base class alone.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
