/*
 * Screen for turning a party room's password lock on or off and editing its password. start passes
 * the room id, lock flag and password as extras. onCreate restores them from saved state or the
 * intent and fills the switch and text field. Saving compares the inputs with the loaded values
 * and either just closes or sends updatePartyRoomLock. On success it posts a RoomPrivacyEvent so
 * other screens can follow the change, then finishes.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.holders.RoomPrivacyEvent;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.ui.widget.UISwitchButton;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

public class LiveRoomSetPasswrodActivity extends SelvivexBaseActivity {

    private int roomId;
    private boolean isPrivate;
    private String password;

    public static void start(Activity context, int rid, boolean isPrivate, String password) {

        Intent intent = new Intent(context, LiveRoomSetPasswrodActivity.class);
        intent.putExtra("roomid", rid);
        intent.putExtra("privated", isPrivate);
        // A null or empty password is stored as an empty string, so the extra is never null when
        // the screen is launched through start.
        if (!TextUtils.isEmpty(password))
            intent.putExtra("password", password);
        else intent.putExtra("password", "");
        context.startActivity(intent);
    }

    @BindView(R.id.switchPassword)
    UISwitchButton switchPassword;
    @BindView(R.id.et_input)
    EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.a_room_set_password, true);

        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Room_More_ChangePw),
                new ActionItem(LocaleUtils.getString(R.string.Save_Button), this::onSaveClicked));


        ButterKnife.bind(this);
        // Must run after bind, because the next lines write the loaded values into the bound
        // views.
        readExtras(savedInstanceState);

        switchPassword.setChecked(isPrivate);
        etInput.setText(password);


    }

    private void onSaveClicked(View view) {
        savePassword();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("roomid", roomId);
        outState.putBoolean("privated", isPrivate);
        // Saves the loaded values, not the current inputs, so after recreation the change check
        // still compares against the originals.
        outState.putString("password", password);
    }

    private void readExtras(Bundle savedInstanceState) {
        // After recreation, saved state takes priority over the intent extras.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle == null) {
            // With no bundle at all there is nothing to edit, so the screen closes and the fields
            // keep their defaults.
            finish();
            return;
        }

        roomId = bundle.getInt("roomid");
        isPrivate = bundle.getBoolean("privated");
        password = bundle.getString("password");
    }


    private void savePassword() {

        final boolean isChecked = switchPassword.isChecked();
        final String pw = etInput.getText().toString().trim();
        // An unchanged lock flag and password sends no request. For example, a public room with an
        // empty password, with the switch left off and a blank field, just closes. The input is
        // trimmed, so "ab " matches a stored "ab".
        if (isChecked == isPrivate && pw.equals(password)) {
            finish();
            return;
        }
        showCancelableLoadingDialog();
        ApiServices.partyRoomApi().updatePartyRoomLock(roomId, isChecked, pw)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onSaveSuccess((String) o);
                    }

                    public void onSaveSuccess(String response) {
                        // Logs one of two analytics events, chosen by the new lock state.
                        if (isChecked) analytics.core.Analytics.logEvent("Space_set_password", 1D);
                        else analytics.core.Analytics.logEvent("Space_cancle_password", 1D);
                        dismissLoadingDialog();
                        ToastUtils.showShort(LocaleUtils.getString(R.string.Upload_Dialog_Success_Label));
                        // The event carries 1 for locked or 0 for unlocked, together with the
                        // trimmed password.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RoomPrivacyEvent(roomId, isChecked ? 1 : 0, pw));
                        finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // Dismisses the loading dialog before the default error handling so it
                        // does not stay up.
                        dismissLoadingDialog();
                        super.onApiError(error);
                    }

                });
    }
}
