/*
 * Shares a user work or a room to the feed of the user's fans: a dialog collects an optional
 * message, then a feed API call posts it. share builds and shows the dialog, and its send button
 * hands the typed text to postFeedShare. The server reply reaches the caller's callback after the
 * loading dialog is hidden. Login and activity results are not used by this provider.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.util.ResUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.KeyboardUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

public class FeedShareProvider extends SocialProvider {

    /**
     * Login does nothing for this provider and never calls the callback.
     */
    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
    }

    @Override
    public void share(final Activity activity, final ShareContent content, final ResultCallback<ShareResult> callback) {
        // Only a SelvivexBaseActivity can host the dialog; for any other activity nothing is shown
        // and the callback is never called.
        if (activity instanceof SelvivexBaseActivity) {
            new SpotDialog.Builder(((SelvivexBaseActivity) activity).getSupportFragmentManager())
                    .setLayoutId(R.layout.dialog_share_fans)
                    .setGravity(Gravity.CENTER)
                    .setWidthPercent(0.8f)
                    .setViewBinder(holder -> {
                        //布局中的edittext 设置提示并显示键盘
                        EditText et_input = (EditText) holder.findView(R.id.et_input);
                        // A non-empty work id selects the work hint; otherwise the room hint is
                        // shown.
                        et_input.setHint(!TextUtils.isEmpty(content.getWorkId()) ?
                                ResUtils.getString(R.string.Share_Fans_Userwork_Hint) :
                                ResUtils.getString(R.string.Share_Fans_Room_Hint));
                        // The keyboard is requested 500 ms after binding rather than at once.
                        et_input.postDelayed(() -> FeedShareProvider.showKeyboard(activity, et_input), 500);
                    })
                    .setClickViewIds(new int[]{R.id.tv_send})
                    .setListener((holder, view, dialog) -> onShareDialogAction(activity, content, callback, holder, view, dialog))
                    .build()
                    .show();
        }
    }

    private static void showKeyboard(Activity activity, EditText et_input) {
        KeyboardUtils.showKeyboard(activity, et_input);
    }


    private void onShareDialogAction(Activity activity, ShareContent content, ResultCallback<ShareResult> callback, DialogViewHolder holder, View view, SpotDialog dialog) {
        // Only the send button is registered as a click view, so clicks on other ids do nothing.
        if (view.getId() == R.id.tv_send) {
            dialog.dismiss();
            EditText editText = (EditText) holder.findView(R.id.et_input);
            // A null editable is sent as an empty message.
            String input = editText.getText() != null ? editText.getText().toString() : "";
            postFeedShare(activity, content, input, callback);
        }
    }

    private void postFeedShare(Activity activity, ShareContent content, String input, ResultCallback<ShareResult> callback) {
        // This cast relies on share having already checked the activity type before the dialog
        // could exist.
        SelvivexBaseActivity baseActivity = (SelvivexBaseActivity) activity;
        baseActivity.showCancelableLoadingDialog();
        // The work id takes precedence: with workId "" and room id 42 the target is "42" and the
        // kind passed is 2, while with workId "w1" the target is "w1" and the kind is 1.
        String targetId = !TextUtils.isEmpty(content.getWorkId()) ? content.getWorkId() : String.valueOf(content.getRoomId());
        ApiServices.feedApi().shareToFeed(targetId, "fans_share", input, !TextUtils.isEmpty(content.getWorkId()) ? 1 : 2)
                .compose(RxUtils.<String>singleSchedulers())
                .compose(baseActivity.bindToLifecycle())
                .subscribeWith(new ApiErrorHandlingObserver<String>() {

                    @Override
                    public void onSuccess(String s) {
                        handleSuccess(s);
                    }

                    public void handleSuccess(String s) {
                        FeedShareProvider.this.hideLoading(activity);
                        callback.onSuccess(new ShareResult.ShareResultBuilder()
                                .setPlatform(FeedShareProvider.this.getType())
                                .build());
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // The loading dialog is hidden before the callback on both outcomes, and
                        // the base observer's error handling still runs afterwards.
                        FeedShareProvider.this.hideLoading(activity);
                        callback.onError(error);
                        super.onApiError(error);
                    }
                });
    }

    private void hideLoading(Activity activity) {
        if (activity instanceof SelvivexBaseActivity) {
            ((SelvivexBaseActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // No activity results are claimed, so callers can pass them on to other handlers.
        return false;
    }

    @Override
    public String getType() {
        return "feed_share";
    }
}
