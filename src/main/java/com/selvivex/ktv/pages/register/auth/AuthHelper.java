package com.selvivex.ktv.pages.register.auth;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.register.activities.VisitorLoginActivity;
import com.selvivex.sing.R;

/**
 * Sends the user to the login screen, when a visitor tries something that needs an account or
 * the server ends the session. The screen is started from the application context, so it opens
 * from anywhere, in a new task.
 */
public class AuthHelper {

    /**
     * Opens the visitor login screen with its usual title and description.
     */
    public static void showVisitorLogin() {
        VisitorLoginActivity.start(LiveApplication.getInstance(),
                LocaleUtils.getString(R.string.Visitor_Login_Label),
                LocaleUtils.getString(R.string.Visitor_Login_Desc));
    }

    public static void showLogin() {
        showVisitorLogin();
    }

    public static void startLogin() {
        showVisitorLogin();
    }

    public static void login() {
        showVisitorLogin();
    }

    public static void authorize() {
        showVisitorLogin();
    }

    public static void requireLogin() {
        showVisitorLogin();
    }

    /**
     * The server reports the session is no longer valid (signed in elsewhere): the local session
     * is cleared and the login screen is shown.
     */
    public static void handleKickedOut() {
        if (UserSessionManager.isAleadyLogin()) {
            UserSessionManager.logout();
        }
        showVisitorLogin();
    }

    /**
     * The server reports the account is blocked: the local session is cleared, so no further
     * request is sent with its token. The server's message reaches the user through the error
     * itself.
     */
    public static void handleBlocked() {
        if (UserSessionManager.isAleadyLogin()) {
            UserSessionManager.logout();
        }
    }
}
