/*
 * Exercises the profile edit screen against the shared test server, logging seed users in through
 * the account API's password entry and checking results in the server's store and the session. For
 * user 1001, the nickname and signature are edited on separate screens opened from rows and the
 * gender through a dialog. A head photo and a background then go through the album picker and the
 * crop screen, with each result handed back to the edit screen by receiveResult. An upload counts
 * as done once the session URL starts with the server's upload path. Then user 1003 binds a phone
 * in the phone screen's bind mode, and both the returning screen and a freshly opened one must
 * show the row as bound.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvivex.app.photopicker.PhotoPickerActivity;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.PersonalEditActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalEditNameActivity;
import com.selvivex.ktv.pages.register.activities.PhoneLoginActivity;
import com.selvivex.ktv.ui.widget.InfoLayout;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The logged-in user (a VIP, her Google account, phone and e-mail bound) opens
 * selvivex://User/edit, edits the nickname, the signature and the gender on the server (the rows
 * show them at once), and puts up a head photo and a background from the album through the S3
 * stand-in; the session then holds the server's new pictures. Meera, who has no phone, binds one,
 * and it shows bound when her edit screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ProfileEditJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Logs out before stopping, so the session this test leaves, user 1003's, is cleared
        // before the server goes.
        JobSteps.logOut();
        AppStart.stopServer();
    }

    @Test
    public void editProfile() throws Exception {
        // blockingGet makes the login call finish before the session is set and the edit screen
        // opens.
        UserSessionManager.onLoginSuccess(ApiServices.accountApi()
                .passwordEntry("asha@example.com", "5f933566e6a228758725650790720349").blockingGet().getUserdata());
        PersonalEditActivity edit = (PersonalEditActivity) JobSteps.open("selvivex://User/edit", PersonalEditActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // The assertions below read this JsonObject after the edits, so they rely on the server
        // updating the same object in place.
        JsonObject asha = AppStart.server.store.users.get(1001);
        // All three sign-in rows start with the bound label for this seed user.
        for (int row : new int[] {R.id.personal_edit_google, R.id.personal_edit_phone, R.id.personal_edit_email}) {
            assertEquals(edit.getString(R.string.User_Profile_SSO_Bind_Label), ((InfoLayout) edit.findViewById(row)).getRightText());
        }

        edit.findViewById(R.id.personal_edit_nikename).performClick();
        PersonalEditNameActivity name = (PersonalEditNameActivity) JobSteps.next();
        ((EditText) name.findViewById(R.id.personal_edit_name_et)).setText("Asha K");
        // The title bar's right view submits the name; waiting for the screen to finish keeps it
        // from overlapping the signature screen opened next.
        name.getTitleBar().getRightView().performClick();
        assertTrue(JobSteps.until(name::isFinishing));
        edit.findViewById(R.id.personal_edit_signature).performClick();
        PersonalEditNameActivity sign = (PersonalEditNameActivity) JobSteps.next();
        ((EditText) sign.findViewById(R.id.personal_edit_signature_et)).setText("Ghazals on Sundays");
        sign.getTitleBar().getRightView().performClick();
        assertTrue(JobSteps.until(sign::isFinishing));
        edit.findViewById(R.id.personal_edit_gender).performClick();
        // The gender dialog's Male choice is found by its text; the server records Male as gender
        // 1.
        AppStart.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Male").performClick();
        assertTrue(JobSteps.until(() -> asha.get("gender").getAsInt() == 1));
        assertEquals("Asha K", UserSessionManager.getCurrentUser().getNickName());
        assertEquals("Asha K", asha.get("nickname").getAsString());
        assertEquals("Ghazals on Sundays", asha.get("userdesc").getAsString());
        // The rows are checked right after the waits, without reopening the edit screen, so it
        // must refresh them itself.
        assertEquals("Asha K", ((InfoLayout) edit.findViewById(R.id.personal_edit_nikename)).getRightText());
        assertEquals("Ghazals on Sundays", ((InfoLayout) edit.findViewById(R.id.personal_edit_signature)).getRightText());
        assertEquals("Male", ((InfoLayout) edit.findViewById(R.id.personal_edit_gender)).getRightText());

        // The head photo and (she is a VIP) the background: a picture from the album, cropped, goes
        // up to the S3 stand-in.
        ContentValues image = new ContentValues();
        // Inserts a 120 by 90 PNG into the media store, so the album picker has a photo at
        // position 0.
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri saved = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = app.getContentResolver().openOutputStream(saved)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Runs the same pick, crop and upload flow twice, first for the head photo row and then
        // for the background row; the upload path segment follows the same flag.
        for (boolean head : new boolean[] {true, false}) {
            edit.findViewById(head ? R.id.personal_edit_headphoto : R.id.personal_edit_background).performClick();
            AppStart.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from album").performClick();
            // The album and crop screens are both started for a result, so each request is popped
            // from the edit screen and each result passed back by hand, album first, then crop.
            Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
            PhotoPickerActivity picker = (PhotoPickerActivity) AppStart.follow(album);
            ((ListView) picker.findViewById(R.id.photo_list)).performItemClick(null, 0, 0);
            picker.getTitleBar().getRightView().performClick();
            shadowOf(edit).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The picked file's bytes are read before the crop result is delivered, so the
            // comparison after it catches any write to the original.
            Path picked = Paths.get(shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS").get(0));
            byte[] before = Files.readAllBytes(picked);
            Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
            Activity cropper = AppStart.follow(crop);
            shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            // Cropping leaves the photo she picked in her album as it was.
            assertArrayEquals(before, Files.readAllBytes(picked));
            // For user 1001 the expected prefix is the base URL plus /s3/uploads/head/1001/ or
            // /s3/uploads/background/1001/.
            String s3 = AppStart.server.getBaseUrl() + "/s3/uploads/" + (head ? "head" : "background") + "/1001/";
            assertTrue(JobSteps.upload(() -> (head ? UserSessionManager.getCurrentUser().getHeadPhoto()
                    : UserSessionManager.getCurrentUser().getBackgroundurl()).startsWith(s3)));
        }
        // After both uploads, the session's pictures must equal what the server stored for user
        // 1001.
        assertEquals(asha.get("headphoto").getAsString(), UserSessionManager.getCurrentUser().getHeadPhoto());
        assertEquals(asha.get("backgroundurl").getAsString(), UserSessionManager.getCurrentUser().getBackgroundurl());

        // Meera binds a phone number: the phone screen in its bind mode, with the sms code; the row
        // stays bound when her edit screen is opened again.
        UserSessionManager.onLoginSuccess(ApiServices.accountApi()
                .passwordEntry("meera@example.com", "254a4a79ca1f096b3712674ad1bdebda").blockingGet().getUserdata());
        // Reopens the edit screen with the same intent; with user 1003 now in the session, it
        // shows that user's rows.
        PersonalEditActivity mine = (PersonalEditActivity) AppStart.follow(edit.getIntent());
        mine.findViewById(R.id.personal_edit_phone).performClick();
        Intent bind = shadowOf(mine).getNextStartedActivityForResult().intent;
        PhoneLoginActivity phone = (PhoneLoginActivity) AppStart.follow(bind);
        // The phone screen opened from the bind row waits for the +91 calling code, as in the
        // login flow.
        assertTrue(JobSteps.until(() -> "+91".equals(((TextView) phone.findViewById(R.id.tv_country)).getText().toString())));
        ((EditText) phone.findViewById(R.id.et_phone)).setText("9800000009");
        phone.findViewById(R.id.tv_sendcode).performClick();
        // The SMS code key is the calling code without the plus followed by the number:
        // 919800000009.
        assertTrue(JobSteps.until(() -> AppStart.server.store.smsCodes.containsKey("919800000009")));
        ((EditText) phone.findViewById(R.id.et_code)).setText("123456");
        phone.findViewById(R.id.btn_next).performClick();
        assertTrue(JobSteps.until(phone::isFinishing));
        shadowOf(mine).receiveResult(bind, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        // The bind writes the same key form into user 1003's phone field.
        assertEquals("919800000009", AppStart.server.store.users.get(1003).get("phone").getAsString());
        // Checks both the screen that received the bind result and a freshly built one, so the
        // bound label must come from the returned result and from a fresh load.
        for (PersonalEditActivity screen : new PersonalEditActivity[] {mine, (PersonalEditActivity) AppStart.follow(edit.getIntent())}) {
            assertEquals(edit.getString(R.string.User_Profile_SSO_Bind_Label),
                    ((InfoLayout) screen.findViewById(R.id.personal_edit_phone)).getRightText());
        }
    }
}
