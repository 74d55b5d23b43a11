/*
 * Signs in through the Facebook button twice against the test server: once with a token the server
 * knows and once with one it does not. facebookSignIn opens the log-in dialog link, taps Facebook
 * and feeds back a granted result built with the SDK's own result factory, so the app's callback
 * runs as it would on a device. The known token ends with the dialog finishing and a session user.
 * The new one goes on to the register screen, and the nickname typed there is checked in the
 * server's user store.
 */
package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.register.activities.RegisterActivity;
import com.selvivex.ktv.pages.register.activities.VisitorLoginActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * From the log-in link (its Google, phone and close buttons show), the Facebook button
 * signs in (Facebook's log-in screen answers as it does); a known account logs straight in, a new
 * one registers with a nickname.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class SocialLoginJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Logs out before the server stops, so no session remains for later test classes.
        JobSteps.logOut();
        AppStart.stopServer();
    }

    @Test
    public void knownFacebookAccountLogsInNewOneRegisters() throws Exception {
        VisitorLoginActivity login = facebookSignIn("fb-ravi");
        // The other sign-in buttons and the close button must each have an image loaded.
        for (int button : new int[] {R.id.login_google_plus, R.id.login_mobile, R.id.iv_close}) {
            assertNotNull(((ImageView) login.findViewById(button)).getDrawable());
        }
        assertTrue(until(login::isFinishing));
        // The known token maps to user 1002 on the server.
        assertEquals(1002, UserSessionManager.getCurrentUser().getUserId());

        JobSteps.logOut();
        VisitorLoginActivity newLogin = facebookSignIn("fb-kiran");
        // A token the server does not know starts registration instead of finishing the dialog.
        assertTrue(until(() -> shadowOf(newLogin).peekNextStartedActivity() != null));
        RegisterActivity register = (RegisterActivity) AppStart.follow(shadowOf(newLogin).getNextStartedActivity());
        ((EditText) register.findViewById(R.id.register_step_userinfo_name_et)).setText("Kiran");
        register.findViewById(R.id.register_step_userinfo_man).performClick();
        register.findViewById(R.id.register_step_userinfo_submit_tv).performClick();
        assertTrue(until(register::isFinishing));
        // Finishing registration also finishes the log-in dialog that started it.
        assertTrue(newLogin.isFinishing());
        int uid = UserSessionManager.getCurrentUser().getUserId();
        // The session user must be the account the server filed under provider fb and this token,
        // with the nickname that was typed.
        assertEquals(uid, AppStart.server.store.findUserBySso("fb", "fb-kiran").get("userid").getAsInt());
        assertEquals("Kiran", AppStart.server.store.users.get(uid).get("nickname").getAsString());
    }

    /**
     * Opens selvivex://login/dialog, taps Facebook and hands back what Facebook's log-in screen
     * returns when the user grants the log-in: its request with the account's access token.
     */
    private static VisitorLoginActivity facebookSignIn(String token) throws Exception {
        VisitorLoginActivity login = (VisitorLoginActivity) JobSteps.open("selvivex://login/dialog", VisitorLoginActivity.class);
        login.findViewById(R.id.login_facebook_rl).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        // The request the app packed into the started intent; the result must be built around it.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token text is passed as both the access token and the user id, with two permissions
        // granted.
        AccessToken granted = new AccessToken(token, FacebookSdk.getApplicationId(), token,
                Arrays.asList("public_profile", "email"), null, null, null, null, null);
        // The result factory is looked up by its parameter types and made accessible before it is
        // invoked statically.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, granted));
        // Delivers the granted result to the dialog as the answer to the intent it started.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, data);
        return login;
    }
}
