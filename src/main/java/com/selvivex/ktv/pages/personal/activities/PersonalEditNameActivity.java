/*
 * Edits one profile field, chosen by the "edittype" extra: 0 is the nickname, 1 the signature with
 * a live character count, 2 an invite code, and any other value gives no title and a submit button
 * that does nothing. start packs the user and the type into the intent, onCreate reads them back,
 * and initViews shows only that type's field, prefills it from the passed user and wires the title
 * bar's cancel and submit actions. Debounced watchers on both text fields enable or grey out the
 * shared submit button. Each submit method sends one request behind a loading dialog, updates the
 * session user on success and finishes the screen.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.BaseUserInfo;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.ui.widget.ClearEditText;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.concurrent.TimeUnit;

public class PersonalEditNameActivity extends SelvivexBaseActivity {

    /**
     * Deserialized from the "userinfo" extra and only read to prefill fields; initViews
     * dereferences it for types 0 and 1, so it must be set before initViews runs.
     */
    private BaseUserInfo userInfo;
    /**
     * Defaults to 0 when the extra is missing; initViews, the submit click handler and both
     * watchers all branch on it.
     */
    private int editType;
    /**
     * Shared by the nickname (type 0) and invite code (type 2) modes and hidden for type 1, so
     * submitNickname and submitInviteCode both read their text from here.
     */
    private ClearEditText nameEditText;
    private EditText signatureEditText;
    private TextView signatureCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.personal_edit_name_activity, true);
        // readIntentExtras must run before initViews, which reads editType and userInfo to pick
        // and prefill the visible field.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        nameEditText = (ClearEditText) findViewById(R.id.personal_edit_name_et);
        RelativeLayout signatureRelativeLayout = (RelativeLayout) findViewById(R.id.personal_edit_signature_rl);
        signatureEditText = (EditText) findViewById(R.id.personal_edit_signature_et);
        signatureCountView = (TextView) findViewById(R.id.personal_edit_signature_count_tv);

        // Assigned in every branch below so the title bar setup further down can use it; an
        // unknown edit type leaves it null.
        final String title;
        if (editType == 0) {
            title = LocaleUtils.getString(R.string.User_Profile_Name_Label);
            signatureRelativeLayout.setVisibility(View.GONE);
            nameEditText.setText(userInfo.getNickName());
            // The cursor goes after the prefilled nickname so typing appends rather than inserts
            // at the start.
            moveCursorToEnd(nameEditText);
        } else if (editType == 1) {
            title = LocaleUtils.getString(R.string.User_Profile_Sign_Label);
            nameEditText.setVisibility(View.GONE);
            signatureEditText.setText(userInfo.getUserdesc());

            // A blank stored signature disables submit straight away, because the watcher only
            // reports after its one-second debounce.
            if (StringUtils.isBlank(userInfo.getUserdesc())) {
                getTitleBar().getRightView().setEnabled(false);
                getTitleBar().setRightTextColor(getResources().getColor(R.color.base_txt_gray4));
                signatureCountView.setText(LocaleUtils.getFormattedString(R.string.personal_edit_signature_et_count
                        , 0));

            } else {
                // The count uses the trimmed length, as the watcher does, e.g. a stored " hello "
                // shows 5.
                signatureCountView.setText(LocaleUtils.getFormattedString(R.string.personal_edit_signature_et_count
                        , userInfo.getUserdesc().trim().length()));
            }

            moveCursorToEnd(signatureEditText);
        } else if (editType == 2) {
            // The invite code field starts empty with only a hint, and the signature block is
            // hidden as for type 0.
            title = LocaleUtils.getString(R.string.User_Profile_InviteCode_Label);
            nameEditText.setHint(R.string.User_Profile_InviteCode_Sub_Label);
            signatureRelativeLayout.setVisibility(View.GONE);
        } else {
            title = null;
        }

        // Types 0 and 1 get the save label; type 2 gets the submit label from the payment string
        // set.
        final String submitText = editType != 2
                ? LocaleUtils.getString(R.string.Save_Button)
                : LocaleUtils.getString(R.string.Bind_Paypal_Submit);
        getTitleBar().setSimpleMode(title, new ActionItem(LocaleUtils.getString(R.string.Cancel_Button), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel reports RESULT_CANCELED to a caller waiting for a result and
                        // closes the screen without sending anything.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }), new ActionItem(submitText, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only types 0 to 2 submit; any other type makes the button a no-op.
                        if (editType == 0) {
                            submitNickname();
                        } else if (editType == 1) {
                            submitSignature();
                        } else if (editType == 2) {
                            submitInviteCode();
                        }
                    }
                })
        );

        getTitleBar().getLeftView().setTextColor(getResources().getColor(R.color.base_txt_gray1));

        // Both watchers run for every edit type, including hidden fields. The name watcher acts
        // only outside type 1 and the signature watcher only for type 1, so a hidden field cannot
        // reset the shared submit button.
        RxTextView
                .afterTextChangeEvents(nameEditText)
                .debounce(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<TextViewAfterTextChangeEvent>() {
                    // The debounce means this runs one second after typing stops, so the submit
                    // button can lag the field by that long.
                    @Override
                    public void onNext(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        if (editType != 1) {
                            handleNameChange(textViewAfterTextChangeEvent);
                        }
                    }

                    // Whitespace-only text counts as blank, e.g. "   " disables submit, while " a
                    // " enables it.
                    public void handleNameChange(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        Editable s = textViewAfterTextChangeEvent.editable();
                        if (s == null || StringUtils.isBlank(s.toString())) {
                            getTitleBar().getRightView().setEnabled(false);
                            getTitleBar().setRightTextColor(getResources().getColor(R.color.base_txt_gray4));
                        } else {
                            getTitleBar().getRightView().setEnabled(true);
                            getTitleBar().setRightTextColor(getResources().getColor(R.color.base_red_text_color));
                        }
                    }
                });


        // Same pipeline as the name watcher, so the signature count also updates only after a
        // second of no typing.
        RxTextView
                .afterTextChangeEvents(signatureEditText)
                .debounce(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        if (editType == 1) {
                            handleSignatureChange(textViewAfterTextChangeEvent);
                        }
                    }

                    // The count shows the trimmed length, so " ab " gives 2, and blank input is
                    // treated as "" so the count falls to 0 and submit is disabled.
                    public void handleSignatureChange(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        String text = "";
                        Editable s = textViewAfterTextChangeEvent.editable();
                        if (s != null && !StringUtils.isBlank(s.toString())) {
                            text = s.toString().trim();
                        }
                        if (TextUtils.isEmpty(text)) {
                            getTitleBar().getRightView().setEnabled(false);
                            getTitleBar().setRightTextColor(getResources().getColor(R.color.base_txt_gray4));
                        } else {
                            getTitleBar().getRightView().setEnabled(true);
                            getTitleBar().setRightTextColor(getResources().getColor(R.color.base_red_text_color));
                        }

                        signatureCountView.setText(LocaleUtils.getFormattedString(R.string.personal_edit_signature_et_count
                                , text.length()));
                    }
                });
    }

    /**
     * The trimmed invite code is sent without a blank check here; the submit button state set by
     * the name watcher is the only guard.
     */
    private void submitInviteCode() {
        showCancelableLoadingDialog();
        final String inviteCode = nameEditText.getText().toString().trim();
        ApiServices.accountApi()
                .bindCampusAmbUser(inviteCode)
                .compose(bindToLifecycle())
                .compose(RxUtils.completableSchedulers())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        // Rather than taking a user back from the server, the cached session user
                        // is patched with the bound code and stored again.
                        SimpleUserInfo simpleUserInfo = UserSessionManager.getCurrentUser();
                        simpleUserInfo.setCampus_invite_code(inviteCode);
                        UserSessionManager.setCurrentUser(simpleUserInfo);
                        PersonalEditNameActivity.this.finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError exception) {
                        // The loading dialog is dismissed before the base observer handles the
                        // error, so the screen stays open for another try.
                        dismissLoadingDialog();
                        super.onApiError(exception);
                    }
                });
    }

    /**
     * A blank nickname returns before the dialog is shown, so nothing is sent; otherwise the
     * trimmed name is sent under the "nickname_blob" key.
     */
    private void submitNickname() {
        String name = nameEditText.getText().toString();
        if (StringUtils.isBlank(name)) {
            return;
        }
        showCancelableLoadingDialog();
        ApiServices.userInfoApi().updateUserInfo("nickname_blob", name.trim())
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo user) {
                        handleUpdatedUser(user);
                    }

                    // The server's returned user replaces the whole session user before the screen
                    // closes.
                    public void handleUpdatedUser(SimpleUserInfo user) {
                        dismissLoadingDialog();
                        UserSessionManager.setCurrentUser(user);
                        finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError exception) {
                        dismissLoadingDialog();
                        super.onApiError(exception);
                    }
                });
    }

    /**
     * Mirrors submitNickname but sends the trimmed signature under the "userdesc" key.
     */
    private void submitSignature() {
        String signature = signatureEditText.getText().toString();
        if (StringUtils.isBlank(signature)) {
            return;
        }

        showCancelableLoadingDialog();
        ApiServices.userInfoApi()
                .updateUserInfo("userdesc", signature.trim())
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo user) {
                        handleUpdatedUser(user);
                    }

                    public void handleUpdatedUser(SimpleUserInfo user) {
                        dismissLoadingDialog();
                        UserSessionManager.setCurrentUser(user);
                        finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError exception) {
                        dismissLoadingDialog();
                        super.onApiError(exception);
                    }
                });
    }

    /**
     * Puts the caret after the last character, e.g. "Bob" sets selection 3; empty text is skipped.
     */
    private void moveCursorToEnd(EditText editText) {
        String text = editText.getText().toString();

        if (text.length() > 0) {
            editText.setSelection(text.length());
        }
    }

    /**
     * A missing "edittype" extra falls back to 0, the nickname mode.
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        editType = data.getIntExtra("edittype", 0);
        userInfo = (BaseUserInfo) data.getSerializableExtra("userinfo");
    }

    /**
     * The type must be 0, 1 or 2 for the screen to submit anything; it is stored as the "edittype"
     * extra next to the serialized user.
     */
    public static void start(Activity activity, BaseUserInfo userInfo, int type) {
        // A null user is ignored rather than opening a screen that would fail in initViews.
        if (userInfo == null) return;
        Intent data = new Intent(activity, PersonalEditNameActivity.class);
        data.putExtra("userinfo", userInfo);
        data.putExtra("edittype", type);
        activity.startActivity(data);
    }

}
