/*
 * Signs the user in with Google Sign-In and returns the server auth code as the AuthResult token.
 * login checks for Play Services and builds options that ask for the email and for a server auth
 * code for the web client id. It then signs out any cached account and starts the sign-in intent.
 * onActivityResult turns the returned task into a success, cancel or error on the callback stored
 * by login.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.firebase.AppInviteManager;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.sing.R;

public class GoogleSocialProvider extends SocialProvider {
    private ResultCallback<AuthResult> callback;

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {
        this.callback = callback;
        // Without Play Services the callback gets an error at once and no activity is started, so
        // onActivityResult never sees this attempt.
        if (!AppInviteManager.isGooglePlayAvailable()){
            callback.onError(new RuntimeException("Google Play Services is missing"));
            return;
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(activity.getString(R.string.google_web_client_id))
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        // Signing out a previously signed-in account keeps the last account from being reused for
        // this sign-in.
        if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
            mGoogleSignInClient.signOut();
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();

        // 1021 is the request code that onActivityResult matches, and the two must stay the same.
        activity.startActivityForResult(signInIntent, 1021);
    }

    public AuthResult toAuthResult(GoogleSignInAccount account) {
        AuthResult result = new AuthResult();
        result.setType(getType());
        // Only the server auth code is kept; the email and the other account fields are not passed
        // on.
        result.setToken(account.getServerAuthCode());
        return result;
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1021) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed, so the success path runs only
                // with an account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AuthResult result = toAuthResult(account);
                callback.onSuccess(result);
            } catch (ApiException exception) {
                analytics.core.Analytics.debug("google plus signInResult:failed code=" + exception.getStatusCode());
                // A cancel status maps to onCancel and a network error to a "network error"
                // exception. Every other status code becomes "user denied".
                if (exception.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    callback.onCancel();
                } else if (exception.getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                    callback.onError(new RuntimeException("network error"));
                } else {
                    callback.onError(new RuntimeException("user denied"));
                }
            }
            // Returns true for this request code even after a failure, so the caller treats the
            // result as handled.
            return true;
        }
        return false;
    }

    @Override
    public String getType() {
        return "google";
    }
}
