/*
 * Calls the app's account API against the test server, once with the right password hash and once
 * with a wrong password. The first call must parse into a registered user with id 1001 and a
 * session token. The second must fail with the server's error code and message.
 */
package com.selvivex.ktv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.TextUtils;

import com.selvivex.ktv.AppStart;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.register.models.TempUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The client's own API classes against the server stand-in (stubs/server), started in-process on
 * a free loopback port: the envelope's success path is parsed into the model, and a failed log-in
 * comes back as the server's error code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ServerApiTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void logInAnswersTheUserWithASession() {
        TempUser user = ApiServices.accountApi()
                .passwordEntry("asha@example.com", "5f933566e6a228758725650790720349")
                .blockingGet();

        assertFalse(user.needRegister());
        assertEquals(1001, user.getUserdata().getUserId());
        assertFalse(TextUtils.isEmpty(user.getUserdata().getToken()));
    }

    @Test
    public void failedLogInComesBackAsTheServersError() {
        try {
            ApiServices.accountApi().passwordEntry("asha@example.com", "not-the-password").blockingGet();
            // Reached only if the wrong password is accepted.
            fail("a wrong password must not log in");
        } catch (RuntimeException e) {
            // blockingGet wraps a checked error in a RuntimeException, so the server's error is
            // the cause, not the exception caught.
            Throwable cause = e.getCause();
            assertTrue("not an ApiCommonError: " + e, cause instanceof ApiCommonError);
            ApiCommonError error = (ApiCommonError) cause;
            // The code and message come from the server's error envelope unchanged.
            assertEquals("ERR_1003", error.getErrorcode());
            assertEquals("Wrong account or password", error.getErrormsg());
        }
    }
}
