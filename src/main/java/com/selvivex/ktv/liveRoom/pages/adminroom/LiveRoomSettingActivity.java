/*
 * Edits a party room's cover, name and announcement, and switches its room type. The room arrives
 * as a serialized extra. The cover path runs from a tap through LiveRoomSettingPermissions to the
 * ImagePicker, whose crop callback stores coverFile and shows a preview. Saving sends only the
 * changed text fields to updatePartyRoomInfo and, if a new cover was picked, uploads it
 * afterwards, then posts a RoomChangeEvent and closes. A type change is confirmed in a dialog and
 * posted as a ManagerActionEvent. Back presses and the title bar's left button ask for
 * confirmation while edits are pending.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.holders.ManagerActionEvent;
import com.selvivex.ktv.liveRoom.holders.RoomChangeEvent;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.net.ImagePicker;
import com.selvivex.ktv.upload.amazon.AmazonS3Task;
import com.selvivex.ktv.upload.amazon.UploadArgsFactory;
import com.selvivex.ktv.upload.model.AmzUploadArgs;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomSettingActivity extends SelvivexBaseActivity implements View.OnClickListener {
    /**
     * Set in setupImagePicker. It receives results forwarded from onActivityResult and reports a
     * cropped file back through its crop callback.
     */
    private ImagePicker imagePicker;

    @BindView(R.id.iv_roomCover)
    ImageView ivRoomCover;
    @BindView(R.id.et_room_name)
    EditText etRoomName;
    @BindView(R.id.et_announcement)
    EditText etAnnouncement;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Selection markers for the three type rows, indexed like the row tags 0 to 2.
     */
    private View[] typeViews;
    /**
     * Built once, on the first open, and reused afterwards. It is dismissed and dropped in
     * onDestroy.
     */
    private Dialog typeDialog;

    /**
     * Non-null once a cropped image has been chosen. This alone makes hasChanges true and adds the
     * upload to saveRoom.
     */
    private File coverFile;
    private LiveRoom room;


    public static void start(Context ctx, LiveRoom room) {
        Intent intent = new Intent(ctx, LiveRoomSettingActivity.class);
        intent.putExtra("live_room", room);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_liveroom_setting, true);
        ButterKnife.bind(this);
        // Registered before the room check, so the early-finish path still relies on onDestroy to
        // unregister.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setupToolbar();

        Intent intent = getIntent();
        room = (LiveRoom) intent.getSerializableExtra("live_room");
        // Without a room there is nothing to show or save, so the screen closes before the picker
        // and fields are set up.
        if (room == null) {
            finish();
            return;
        }

        setupImagePicker();
        showRoomInfo();
    }

    private void setupImagePicker() {
        imagePicker = new ImagePicker(this);
        // The picker hands back the cropped file, which becomes the pending cover.
        imagePicker.setCropCallback(headPhoto -> showCoverPreview(headPhoto));
    }

    private void showCoverPreview(File headPhoto) {
        coverFile = headPhoto;
        ImageLoader.with(this).displayImage(ivRoomCover, R.drawable.img_head_small, Uri.fromFile(headPhoto));
    }

    private void showRoomInfo() {
        // Shows the current server cover through a resize helper, with a placeholder drawable.
        ImageLoader.with(this).displayNoTransform(ivRoomCover, R.drawable.shape_room_add, ImageResize.MIDDLE.resize(room.getCover()));
        etRoomName.setText(room.getName());
        etAnnouncement.setText(room.getAnnouncement());
        tvType.setText(room.getRoomTypeDesc());
    }

    private void setupToolbar() {
        getTitleBar().setTitle(LocaleUtils.getString(R.string.Settings_Button));
        getTitleBar().setLeftImage(R.drawable.backbtn_black);
        getTitleBar().setRightText(LocaleUtils.getString(R.string.Record_Upload_Title));
        getTitleBar().getRightView().setTextColor(getResources().getColorStateList(R.color.btn_feed_comment_post_select));
        getTitleBar().getRightView().setEnabled(true);
        // Both title bar buttons go to onClick, which tells them apart by view id.
        getTitleBar().setRightClickListener(this);
        getTitleBar().setLeftClickListener((View.OnClickListener) this);
    }

    @OnClick(R.id.iv_roomCover)
    public void onClickChangeCover() {
        LiveRoomSettingPermissions.requestCoverPermission(this);
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.v_actionChangeType)
    public void showChangeTypeDialog() {
        if (typeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.v_room_change_type, (ViewGroup) getWindow().getDecorView(), false);
            View v_actionType1 = view.findViewById(R.id.v_actionType1);
            // Tags 0, 1 and 2 are the indexes shared by typeClickListener, highlightSelectedType
            // and applyRoomType.
            v_actionType1.setTag(0);
            v_actionType1.setOnClickListener(typeClickListener);
            View v_actionType2 = view.findViewById(R.id.v_actionType2);
            v_actionType2.setTag(1);
            v_actionType2.setOnClickListener(typeClickListener);
            View v_actionType3 = view.findViewById(R.id.v_actionType3);
            v_actionType3.setTag(2);
            v_actionType3.setOnClickListener(typeClickListener);
            TextView tv_type1 = (TextView) view.findViewById(R.id.tv_type1);
            TextView tv_type2 = (TextView) view.findViewById(R.id.tv_type2);
            TextView tv_type3 = (TextView) view.findViewById(R.id.tv_type3);
            tv_type1.setText(LocaleUtils.getString(R.string.Room_Type_Singing));
            tv_type2.setText("2 " + LocaleUtils.getString(R.string.Room_Type_Rct));
            tv_type3.setText("6 " + LocaleUtils.getString(R.string.Room_Type_Rct));

            typeViews = new View[3];
            typeViews[0] = view.findViewById(R.id.tv_type1Selected);
            typeViews[1] = view.findViewById(R.id.tv_type2Selected);
            typeViews[2] = view.findViewById(R.id.tv_type3Selected);

            // The marker reflects the room's type at the moment the dialog is first built.
            highlightSelectedType(currentRoomType());

            typeDialog = DialogUtils.showCenterDialog(this, view);
            WindowManager.LayoutParams params = typeDialog.getWindow().getAttributes();
            // Width is the screen width in pixels minus 60 dp converted by dpToPx. The height
            // wraps its content.
            params.width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60.0F);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            typeDialog.onWindowAttributesChanged(params);
        }


        // Reuses the cached dialog and avoids showing it a second time.
        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    /**
     * Makes only the marker at selectedItem visible; any value outside 0 to 2 hides all three.
     */
    private void highlightSelectedType(int selectedItem) {
        for (int i = 0; i < typeViews.length; i++) {
            View view = typeViews[i];
            if (i == selectedItem) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the room to a dialog index. Type 0 gives 0. Any other type gives 1 when the person
     * count is 2 and 2 otherwise, so type 1 with 6 people gives 2.
     */
    private int currentRoomType() {
        int index;
        if (room.getRoomtype() == 0) {
            index = 0;
        } else {
            if (room.getPersonnum() == 2) {
                index = 1;
            } else {
                index = 2;
            }
        }
        return index;
    }

    private View.OnClickListener typeClickListener = view -> {
        // Reads the row index set as a tag in showChangeTypeDialog.
        int index = (int) view.getTag();

        // Tapping the current type does nothing; no confirmation appears and no event is posted.
        if (index == currentRoomType()) {
            return;
        }

        DialogUtils.showConfirmDialog(this, LocaleUtils.getString(R.string.Room_Type_ChangeConfirm),
                () -> applyRoomType(index));
    };

    /**
     * Reverses currentRoomType. Index 0 becomes type 0 with 1 person, 1 becomes type 1 with 2
     * people, and 2 becomes type 1 with 6 people. Any other index gives 0 and 0.
     */
    private void applyRoomType(int selectedIndex) {
        int rtype;
        int pnum;
        if (selectedIndex == 0) {
            rtype = 0;
            pnum = 1;
        } else if (selectedIndex == 1) {
            rtype = 1;
            pnum = 2;
        } else if (selectedIndex == 2) {
            rtype = 1;
            pnum = 6;
        } else {
            rtype = 0;
            pnum = 0;
        }

        // The new type travels in the event's volume field and the person count in its pitch
        // field; the event's subscriber applies the change.
        ManagerActionEvent event = new ManagerActionEvent(5, 0);
        event.setVolume(rtype);
        event.setPitch(pnum);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        HashMap<String, String> itemArgs = new HashMap<>();
        // Logs the person count, such as "6", as the chosen item.
        itemArgs.put("item", String.valueOf(pnum));
        analytics.core.Analytics.logEventWithParams("Space_changeroomtype_item", itemArgs);
        typeDialog.dismiss();
        // The screen closes right after the type change, without saving any other pending edits.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the picker handle its own results; its crop callback then updates the cover.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called once storage and camera are available, either directly or after a granted code 5
     * request.
     */
    void pickCover() {
        imagePicker.showPickDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a granted code 5 opens the picker.
        LiveRoomSettingPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_lefttview:
                onBackPressed();
                break;
            case R.id.my_rightview:
                saveRoom();
                break;
        }
    }

    private void saveRoom() {
        // If nothing has changed, no request is sent and the screen just closes.
        if (!hasChanges()) {
            finish();
            return;
        }

        String newName = etRoomName.getText().toString();
        String newAli = etAnnouncement.getText().toString();
        // A name that is blank after trimming is rejected with a toast, and the screen stays open.
        if (TextUtils.isEmpty(newName.trim())) {
            ToastUtils.showShort(R.string.Room_Create_Error_Name);
            return;
        }

        // Fields equal to the stored values become null, so updatePartyRoomInfo receives only what
        // changed.
        if (newName.equals(room.getName())) {
            newName = null;
        }
        if (TextUtils.equals(newAli, room.getAnnouncement())) {
            newAli = null;
        }

        io.reactivex.Observable<Object> updateTask;
        // Three cases. With no cover, only the info update runs. With a cover and both texts
        // unchanged, only the upload runs. With a cover plus text changes, the info update runs
        // and then the upload, because concat subscribes to the second only after the first
        // completes.
        if (coverFile == null) {
            updateTask = updateRoomInfo(newName, newAli);
        } else {
            if (newName == null && newAli == null) {
                updateTask = uploadCoverAndUpdate();
            } else {
                updateTask = io.reactivex.Observable.concat(updateRoomInfo(newName, newAli), uploadCoverAndUpdate());
            }
        }

        // Effectively final copies so the observer below can read the nulled-or-changed values.
        String finalNewName = newName;
        String finalNewAli = newAli;
        showLoadingDialog(false);
        updateTask.compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<Object>() {
                    // Emitted values are ignored; only completion and errors matter.
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        // Other screens are told only about text changes, so a cover-only save
                        // posts no event. A null title or subtitle marks a field that did not
                        // change.
                        if (finalNewName != null || finalNewAli != null) {
                            RoomChangeEvent event = new RoomChangeEvent();
                            event.title = finalNewName;
                            event.subtitle = finalNewAli;
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                        }
                        finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // On error the screen stays open with the user's edits intact.
                        super.onApiError(error);
                        dismissLoadingDialog();
                    }
                });
    }

    private io.reactivex.Observable<Object> updateRoomInfo(String newName, String newAli) {
        // Null arguments stand for unchanged fields, as set in saveRoom.
        return ApiServices.partyRoomApi().updatePartyRoomInfo(room.getId(), newName, newAli);
    }

    private io.reactivex.Observable<Object> uploadCoverAndUpdate() {
        // Builds upload arguments from the room id and the current coverFile, then runs an
        // AmazonS3Task for each argument set emitted.
        return UploadArgsFactory.createById(room.getId(), coverFile)
                .flatMap((Function<AmzUploadArgs, ObservableSource<?>>) LiveRoomSettingActivity::toUploadObservable);
    }

    /**
     * Returns a raw ObservableSource so it fits the flatMap's wildcard result type.
     */
    private static ObservableSource toUploadObservable(AmzUploadArgs args) throws Exception {
        return new AmazonS3Task(args).create();
    }

    @Override
    public void onBackPressed() {
        // Pending edits need confirmation before leaving; the confirm action goes through
        // exitActivity.
        if (hasChanges()) {
            DialogUtils.showConfirmDialog(this, LocaleUtils.getString(R.string.Room_Setting_ExitConfirm),
                    () -> exitActivity());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the parent back handling directly, skipping the change check in this class's override.
     */
    private void exitActivity() {
        super.onBackPressed();
    }

    /**
     * A picked cover, or a trimmed name or announcement that differs from the room's, counts as a
     * change. The room type is not part of this check.
     */
    private boolean hasChanges() {
        if (coverFile != null)
            return true;
        String nn = etRoomName.getText().toString().trim();
        if (!TextUtils.equals(nn, room.getName())) {
            return true;
        }
        String annou = etAnnouncement.getText().toString().trim();
        if (!TextUtils.equals(annou, room.getAnnouncement())) {
            return true;
        }
        return false;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPage(AboveFinishEvent event) {
        String tag = event.getText();
        // Closes for either the room or above_room tag; all other tags are ignored.
        if (tag.equals("room") || tag.equals("above_room")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        // Dismisses the cached type dialog so it does not outlive the activity.
        if (typeDialog != null) {
            typeDialog.dismiss();
            typeDialog = null;
        }
        super.onDestroy();
    }
}
