package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.selvivex.ktv.imagepicker.view.ImagePickerActivity;
import com.selvivex.ktv.imagepicker.view.ImagePickerFragment;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomCreateActivity;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomSetPasswrodActivity;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomSettingActivity;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.utils.PhotoFileUtils;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.Store;

/** Create and run my room: Kiran, with no room, buys one from home, creates it and locks it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class RoomCreateJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobSteps.logOut();
        AppStart.stopServer();
    }

    /**
     * Home "create" -> buy for 500 of 600 coins -> rules -> create screen (a cover is required;
     * the camera's photo is cropped) -> the room on the server, its cover uploaded, opens -> its
     * owner locks it and changes its background.
     */
    @Test
    public void buyCreateAndLockMyRoom() throws Exception {
        AppStart.logIn("kiran@example.com", "329b810850bd06e7ce42b594197b0a9c");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Activity> screens = AppStart.run(null, 6000);
        Activity home = screens.get(screens.size() - 1);
        JobSteps.until(() -> home.findViewById(R.id.tv_createRoom).isShown());
        home.findViewById(R.id.tv_createRoom).performClick();
        AppStart.idleFor(1500);
        JobSteps.dialogWith(R.id.tv_buy_coins).findViewById(R.id.tv_buy_coins).performClick();
        JobSteps.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wb_rule) != null);
        JobSteps.dialogWith(R.id.wb_rule).findViewById(R.id.tv_ok).performClick();
        Store store = AppStart.server.store;
        assertEquals(100, store.users.get(1005).get("coins").getAsInt());

        Activity create = JobSteps.next();
        assertTrue("on " + create, create instanceof LiveRoomCreateActivity);
        ((EditText) create.findViewById(R.id.et_room_name)).setText("Kiran's Corner");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals(create.getString(R.string.Room_Create_Error_Cover), ShadowToast.getTextOfLatestToast());
        AppStart.idleFor(300);

        create.findViewById(R.id.iv_room).performClick();
        AppStart.idleFor(300);
        AppStart.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Take a photo").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        try (OutputStream out = new FileOutputStream(PhotoFileUtils.getPhotoFile())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        Activity cropper = AppStart.follow(crop.intent);
        shadowOf(create).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        while (shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the camera and the crop screens have returned
        }
        AppStart.idleFor(300);
        create.findViewById(R.id.tv_submit).performClick();
        JobSteps.until(() -> store.roomOf(1005) != null);
        int roomId = store.roomOf(1005).id();
        assertEquals("Kiran's Corner", store.roomOf(1005).data.get("partyname").getAsString());

        // The cover goes up to the S3 stand-in; entering the room asks for the microphone too, and
        // the screen waits for her answer: once she allows it, the owner lands in the new room.
        assertTrue(JobSteps.upload(() -> shadowOf(create).getLastRequestedPermission() != null));
        assertFalse(create.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity(); // the phone's permission prompt
        JobSteps.grantRoomPermissions();
        create.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertTrue(create.isFinishing());
        Activity room = JobSteps.next();
        assertTrue("in " + room, room instanceof LiveRoomMainActivity);
        AppStart.idleFor(3000); // the room joins its socket
        room.findViewById(R.id.iv_actionMore).performClick();
        JobSteps.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.action_changePw) != null);
        JobSteps.dialogWith(R.id.action_changePw).findViewById(R.id.action_changePw).performClick();
        JobSteps.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The phone turns before the owner sets the password; the lock still goes to this room.
        Activity lock = Robolectric.buildActivity(LiveRoomSetPasswrodActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().recreate().get();
        lock.findViewById(R.id.switchPassword).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the switch's slide
        assertTrue(((Checkable) lock.findViewById(R.id.switchPassword)).isChecked());
        ((EditText) lock.findViewById(R.id.et_input)).setText("2468");
        AppStart.idleFor(500);
        lock.findViewById(R.id.my_rightview).performClick();
        JobSteps.until(lock::isFinishing);
        assertEquals(1, store.rooms.get(roomId).data.get("privated").getAsInt());
        assertEquals("2468", store.rooms.get(roomId).data.get("lockcode").getAsString());

        // A room name of only spaces is refused: the room keeps its name.
        AppStart.idleFor(1000); // the more button takes one tap a second
        room.findViewById(R.id.iv_actionMore).performClick();
        JobSteps.until(() -> JobSteps.dialogWith(R.id.action_editRoom).isShowing());
        AppStart.idleFor(300);
        JobSteps.dialogWith(R.id.action_editRoom).findViewById(R.id.action_editRoom).performClick();
        Activity settings = JobSteps.next();
        assertTrue("on " + settings, settings instanceof LiveRoomSettingActivity);
        ((EditText) settings.findViewById(R.id.et_room_name)).setText("   ");
        settings.findViewById(R.id.my_rightview).performClick();
        JobSteps.until(settings::isFinishing);
        assertEquals("Kiran's Corner", store.rooms.get(roomId).data.get("partyname").getAsString());

        // The phone turns while the owner picks a new background: the picker stays open with the
        // room's images and her pick, and the pick made after the turn goes to the room.
        AppStart.idleFor(1000);
        room.findViewById(R.id.iv_actionMore).performClick();
        JobSteps.until(() -> JobSteps.dialogWith(R.id.action_changeBg).isShowing());
        AppStart.idleFor(300);
        JobSteps.dialogWith(R.id.action_changeBg).findViewById(R.id.action_changeBg).performClick();
        JobSteps.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        pickImage(picker.get(), 1);
        picker.recreate();
        assertFalse(picker.get().isFinishing());
        assertEquals(1, picker.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePickerFragment).count());
        assertTrue(picker.get().findViewById(R.id.tv_submit).isEnabled());
        pickImage(picker.get(), 2);
        picker.get().findViewById(R.id.tv_submit).performClick();
        JobSteps.until(() -> store.rooms.get(roomId).data.get("bgimage").getAsString().endsWith("roombg3.jpg"));
        assertTrue(store.rooms.get(roomId).data.get("bgimage").getAsString().endsWith("roombg3.jpg"));
    }

    /** Lays the picker out and taps the select mark of the image at position (of the room's 3). */
    private static void pickImage(Activity picker, int position) {
        View screen = picker.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickSpace).performClick();
    }
}
