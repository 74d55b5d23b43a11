/*
 * Shares a user work or a room with the user's fans by asking for a short message in a dialog and
 * posting it to the user-relation API as a fans notice. share builds the dialog only for a
 * SelvivexBaseActivity. The binder sets the input hint and opens the keyboard, and tapping send
 * dismisses the dialog and calls postFansShare. postFansShare shows a loading dialog and sends the
 * request on RxUtils schedulers bound to the activity lifecycle. On success or an API error it
 * hides the loading dialog before calling the share callback.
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
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.KeyboardUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

public class FansShareSocialProvider extends SocialProvider {

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {

    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {
        // Any other activity type returns without calling the callback, because the dialog needs
        // its fragment manager and postFansShare casts to SelvivexBaseActivity.
        if (!(activity instanceof SelvivexBaseActivity)) {
            return;
        }
        new SpotDialog
                .Builder(((SelvivexBaseActivity) activity).getSupportFragmentManager())
                .setLayoutId(R.layout.dialog_share_fans)
                .setGravity(Gravity.CENTER)
                .setWidthPercent(0.8f)
                .setViewBinder(holder -> bindHintAndInput(shareContent, activity, holder))
                .setClickViewIds(new int[]{R.id.tv_send})
                .setListener((holder, view, onClick) -> FansShareSocialProvider.this.onShareDialogAction(activity, shareContent, callback, holder, view, onClick))
                .build()
                .show();
    }

    private static void bindHintAndInput(ShareContent shareContent, Activity activity, DialogViewHolder holder) {
        EditText input = (EditText) holder.findView(R.id.et_input);
        // A non-empty work id selects the user-work hint, and anything else selects the room hint,
        // matching the id chosen in postFansShare.
        input.setHint(!TextUtils.isEmpty(shareContent.getWorkId()) ?
                LocaleUtils.getString(R.string.Share_Fans_Userwork_Hint) :
                LocaleUtils.getString(R.string.Share_Fans_Room_Hint));
        // The keyboard is requested 500 ms after binding rather than at once, so the input is
        // already placed in the shown dialog when focus is asked for.
        input.postDelayed(() -> {
            showKeyboard(activity, input);
        }, 500);
    }

    private static void showKeyboard(Activity activity, EditText input) {
        KeyboardUtils.showKeyboard(activity, input);
    }

    private void onShareDialogAction(Activity activity, ShareContent shareContent, ResultCallback callback, DialogViewHolder holder, View view, SpotDialog onClick) {
        if (view.getId() == R.id.tv_send){
            onClick.dismiss();
            EditText content = (EditText) holder.findView(R.id.et_input);
            // A null editable is sent as an empty message instead of failing.
            postFansShare(activity, shareContent, content.getText() != null ? content.getText().toString() : "", callback);
        }
    }

    private void postFansShare(Activity activity, ShareContent shareContent, String value, ResultCallback<ShareResult> callback) {
        final SelvivexBaseActivity baseActivity = (SelvivexBaseActivity) activity;
        baseActivity.showCancelableLoadingDialog();
        // The work id wins when it is present; otherwise the numeric source id is turned into a
        // string. The last argument is 1 for a work and 2 otherwise. For example, an empty work id
        // with source id 42 sends id "42" with type 2.
        String id = !TextUtils.isEmpty(shareContent.getWorkId()) ? shareContent.getWorkId() : String.valueOf(shareContent.getSourceId());
        ApiServices.userRelationApi().sendFansNotice(id, "fans_share", value, !TextUtils.isEmpty(shareContent.getWorkId()) ? 1 : 2)
                .compose(RxUtils.singleSchedulers())
                .compose(baseActivity.bindToLifecycle())
                .subscribeWith(new ApiErrorHandlingObserver(){
                    @Override
                    public void onSuccess(Object value) {
                        // The payload is not used beyond the cast; the ShareResult carries only
                        // the platform type.
                        onShareSuccess((String) value);
                    }

                    public void onShareSuccess(String value){
                        dismissLoading(activity);
                        ShareResult result = new ShareResult.ShareResultBuilder()
                                .setPlatform(FansShareSocialProvider.this.getType())
                                .build();
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        dismissLoading(activity);
                        callback.onError(error);
                        // super is called after the share callback, so the observer's default
                        // error handling still runs once the caller has been told.
                        super.onApiError(error);
                    }
                });
    }

    /**
     * The cast is guarded by instanceof, so an activity of another type is skipped without error.
     */
    private void dismissLoading(Activity activity){
        if (activity instanceof SelvivexBaseActivity){
            ((SelvivexBaseActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public String getType() {
        return "fans_share";
    }
}
