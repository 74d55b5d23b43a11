/*
 * Covers password reset and e-mail log-in against the stub server. In the reset test, the forgot
 * link starts Account Kit for a result, and the test feeds back a login result, built by
 * reflection, that carries the account's e-mail as its code. The login screen answers with a
 * set-password screen of type 1. Saving a new password there and confirming its dialog must finish
 * that screen and store the password's salted MD5 for user 1001. Logging in with it must then
 * finish the login screen with the matching TempUser. The second test checks that a five-character
 * password is refused before any dialog appears, and that a wrong password leaves the login screen
 * open with an error toast.
 */
package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import com.facebook.accountkit.AccountKitLoginResult;
import com.selvivex.ktv.pages.register.activities.EmailLoginActivity;
import com.selvivex.ktv.pages.register.activities.EmailSetPwdActivity;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.utils.CustomDialog;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

/**
 * On the e-mail log-in screen "forgot" goes through Account Kit's e-mail code to the
 * set-password screen, which sets the password (salted MD5) on the server; the e-mail log-in then
 * answers the user with a session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class EmailLoginJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void resetPasswordThenLogInByEmail() throws Exception {
        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot).performClick();
        // The forgot tap starts Account Kit for a result; its intent is kept so the reply can be
        // delivered against it.
        Intent accountKit = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent code = new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, accountKitCode("asha@example.com"));
        // receiveResult hands the fake code to the login screen as if Account Kit had returned it.
        shadowOf(login).receiveResult(accountKit, Activity.RESULT_OK, code);

        Intent setPwdIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // The fallback 0 applies only when the extra is missing, so the assertion fails if the
        // screen does not send type 1.
        assertEquals(1, setPwdIntent.getIntExtra("set_pwd_type", 0));
        EmailSetPwdActivity setPwd = Robolectric.buildActivity(EmailSetPwdActivity.class, setPwdIntent).setup().get();
        ((EditText) setPwd.findViewById(R.id.et_code)).setText("new1234");
        setPwd.findViewById(R.id.btn_done).performClick();
        // Polls the main looper and queued jobs for up to 5 s until the latest dialog is the app's
        // CustomDialog, which appears after the password is submitted.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Idling runs the work the confirm click posted, so the screen can finish before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setPwd.isFinishing());
        // The server must hold the hash KTVUtility computes, not the plain text.
        assertEquals(KTVUtility.saltedMd5Hex("new1234"),
                AppStart.server.store.users.get(1001).get("passwd").getAsString());

        ((EditText) login.findViewById(R.id.et_email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("new1234");
        login.findViewById(R.id.btn_next).performClick();
        // The log-in answer comes back asynchronously, so until() waits for the screen to finish.
        assertTrue(until(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The temp_user extra carries the logged-in user, whose id must be the account just reset.
        TempUser user = (TempUser) shadowOf(login).getResultIntent().getSerializableExtra("temp_user");
        assertEquals(1001, user.getUserdata().getUserId());
    }

    @Test
    public void shortPasswordAndWrongPasswordAreRefused() throws Exception {
        // Builds the set-password screen directly with the extras the login screen would send,
        // skipping Account Kit.
        Intent intent = new Intent().putExtra("sso_code", "ravi@example.com").putExtra("set_pwd_type", 1);
        EmailSetPwdActivity setPwd = Robolectric.buildActivity(EmailSetPwdActivity.class, intent).setup().get();
        ((EditText) setPwd.findViewById(R.id.et_code)).setText("12345");
        setPwd.findViewById(R.id.btn_done).performClick();
        // Five characters is too short, so the length tip is toasted.
        assertEquals(setPwd.getString(R.string.Login_Email_Password_Length_Tip), ShadowToast.getTextOfLatestToast());
        // No dialog was shown, so the length check runs before anything is sent.
        assertNull(ShadowDialog.getLatestDialog());

        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("not-it");
        login.findViewById(R.id.btn_next).performClick();
        // The refusal arrives from the server, so the test waits for its toast text.
        assertTrue(until(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }

    /** What Account Kit's e-mail screen hands back: the code the server resolves to the account. */
    static Parcelable accountKitCode(String code) throws Exception {
        // The result class is looked up by name and matched by its constructor's parameter types.
        Constructor<?> c = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl").getConstructor(
                com.facebook.accountkit.AccessToken.class, String.class, String.class, long.class,
                com.facebook.accountkit.AccountKitError.class, boolean.class);
        // setAccessible lets the constructor be called even if it is not public.
        c.setAccessible(true);
        // Only the code string is set; the other arguments are null, 0 or false.
        return (Parcelable) c.newInstance(null, code, null, 0L, null, false);
    }
}
