/*
 * Creates a party room in two steps: the name is sent to create the room, then the chosen cover
 * image is uploaded with the upload config the server returns. Tapping the cover first goes
 * through LiveRoomCreatePermissions; pickCover opens the picker, and the picker's crop callback
 * stores the file and shows it. After a successful upload, the screen posts RoomCreatedEvent and
 * enters the new room through the permission helper, or finishes if no room came back. Activity
 * and permission results are forwarded to the picker and the helper. Destroying the screen cancels
 * any running upload.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.datasource.room.HomeRepository;
import com.selvivex.ktv.event.RoomCreatedEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.liveRoom.models.CreateRoomResult;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.net.ImagePicker;
import com.selvivex.ktv.upload.amazon.AmazonS3Task;
import com.selvivex.ktv.upload.amazon.UploadArgsFactory;
import com.selvivex.ktv.upload.controller.CancellableUploadDialog;
import com.selvivex.ktv.upload.model.AmzUploadArgs;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import org.greenrobot.eventbus.EventBus;

import analytics.core.Analytics;

import java.io.File;

/**
 * 添加派对.
 */

public class LiveRoomCreateActivity extends SelvivexBaseActivity {

    @BindView(R.id.iv_room)
    ImageView ivRoom;

    @BindView(R.id.et_room_name)
    EditText etRoomName;

    private ImagePicker imagePicker;
    private CancellableUploadDialog uploadManager;

    /**
     * Cropped cover image; null until the crop callback delivers one, and creation is refused
     * while it is null.
     */
    private File coverFile;
    /**
     * Asked to reload the create-room state once a room has been created.
     */
    private HomeRepository roomRepository = ServiceLocator.INSTANCE.getRoomRepository();

    public static void start(Context context){
        context.startActivity(new Intent(context, LiveRoomCreateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.activity_liveroom_create, true , true);
        ButterKnife.bind(this);
        uploadManager = new CancellableUploadDialog(this);
        initViews();
    }

    private void initViews(){
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Room_Create_Title));
        imagePicker = new ImagePicker(this);
        // The picker delivers the cropped file through this callback after onActivityResult is
        // forwarded to it.
        imagePicker.setCropCallback(file -> showCover(file));
    }

    private void showCover(File coverFile) {
        this.coverFile = coverFile;
        ImageLoader.with(this).displayImage(ivRoom, R.drawable.img_head_small, Uri.fromFile(coverFile));

    }

    @OnClick(R.id.iv_room)
    public void onClickCover() {
        LiveRoomCreatePermissions.requestStorageAndCamera(this);
    }

    @OnClick(R.id.tv_submit)
    public void onClickCreate() {
        // Both checks run before any request, so an empty name or a missing cover never creates a
        // room.
        String name = etRoomName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.Room_Create_Error_Name);
            return;
        }

        if (coverFile == null) {
            ToastUtils.showShort(R.string.Room_Create_Error_Cover);
            return;
        }

        ApiServices.partyRoomApi().createPartyRoom(name).compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onRoomCreated((CreateRoomResult)o);
                    }

                    public void onRoomCreated(CreateRoomResult createRoomResult) {
                        // The event is logged and the repository refreshed as soon as the room
                        // exists, before the cover upload, so both happen even if the upload fails
                        // later.
                        Analytics.logEvent("space_createroomsuccess", Double.valueOf(1D));
                        roomRepository.loadCreateRoomState();
                        uploadCover(createRoomResult);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                    }
                });
    }

    /**
     * Runs after the room exists on the server; the upload target comes from the cover config in
     * the create response.
     */
    private void uploadCover(CreateRoomResult result) {
        if (coverFile == null) {
            finish();
            return;
        }
        final AmzUploadArgs args = buildUploadArgs(result, coverFile);
        uploadManager.show();
        // The dialog is shown during the upload, and the callback receives the upload's true or
        // false outcome.
        uploadManager.start(new AmazonS3Task(args), aBoolean -> onCoverUploaded(result, aBoolean));
    }

    private void onCoverUploaded(CreateRoomResult result, Boolean uploadResult) {
        // On failure, a toast is shown and the screen closes without entering the room.
        if (!uploadResult) {
            ToastUtils.showShort(R.string.Room_Create_Error_Save_Cover);
            finish();
        } else {
                // Posted before entering the room, so listeners learn of the new room even when
                // the response carries no room and the screen just finishes.
                EventBus.getDefault().post(new RoomCreatedEvent());
                if (result.getRoom() != null){
                    openRoom(result.getRoom());
                } else {
                    finish();
                }
        }
    }

    private AmzUploadArgs buildUploadArgs(CreateRoomResult result, File file) {
        // A null result gives null upload args.
        if (result == null) {
            return null;
        }
        return UploadArgsFactory.toUploadArgs(result.getCoverUploadConfig(), file);
    }

    private void openRoom(LiveRoom room){
        // Entering the room goes through the permission helper, which calls startMain; the screen
        // stays open for a pending permission result and finishes in startMain or on a denial.
        LiveRoomCreatePermissions.runWithPermissions(this, room.getId(), room.getRoomtype());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Package-level entry point that opens the image picker's choice dialog.
     */
    void pickCover() {
        imagePicker.showPickDialog();
    }

    /**
     * The screen finishes after launching the room, so going back from the room does not return to
     * the create form.
     */
    void startMain(int roomId, int roomType) {
        LiveRoomMainActivity.enterRoomWithType(this, roomId, roomType);
        finish();
    }

    /**
     * Grant results are passed to the permission helper, which decides how to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LiveRoomCreatePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Cancels any upload still in progress before the activity is destroyed.
        uploadManager.cancel();
        super.onDestroy();
    }

}
