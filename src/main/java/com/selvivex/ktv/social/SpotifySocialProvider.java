/*
 * Authorizes the user with Spotify and returns the authorization code as the AuthResult token;
 * sharing is not implemented. login reads the client id and redirect URI from resources, asks for
 * a CODE response with a fixed list of scopes and opens the SDK login activity. onActivityResult
 * then decodes the response with AuthenticationClient.getResponse and calls the callback stored by
 * login.
 */
package com.selvivex.ktv.social;

import android.app.Activity;
import android.content.Intent;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.sing.R;

public class SpotifySocialProvider extends SocialProvider {
    private ResultCallback<AuthResult> callback;

    @Override
    public void login(SelvivexBaseActivity activity, ResultCallback<AuthResult> callback) {

        this.callback = callback;

        // The client id and redirect URI are read from string resources, so changing them needs no
        // code change here.
        String clientId = activity.getString(R.string.com_spotify_sdk_client_id);
        String redirectUri = activity.getString(R.string.com_spotify_sdk_redirect);
        final AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder(
                clientId,
                AuthenticationResponse.Type.CODE,
                redirectUri);

        // These scopes set what the user is asked to approve and what the returned code grants, so
        // adding or removing one changes the consent screen.
        builder.setScopes(new String[]{
                "user-follow-read",
                "user-read-email",
                "user-read-email",
                "playlist-read-private",
                "playlist-modify-private",
                "playlist-modify-public",
                "playlist-read-collaborative",
                "user-top-read",
                "user-read-recently-played",
                "user-library-read",
                "user-library-modify",
                "user-read-currently-playing",
                "user-modify-playback-state",
                "user-read-playback-state",
                "user-follow-modify",
                "user-follow-read",
                "streaming",
        });

        final AuthenticationRequest request = builder.build();

        // 1827 is the request code that onActivityResult checks, and the two must stay the same.
        AuthenticationClient.openLoginActivity(activity, 1827, request);
    }

    @Override
    public void share(Activity activity, ShareContent shareContent, ResultCallback<ShareResult> callback) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1827) {
            final AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, data);
            // CODE gives a success with the code as token, and ERROR gives a "user denied"
            // exception. Every other response type gives onCancel.
            switch (response.getType()) {
                case CODE:
                    String code = response.getCode();

                    AuthResult result = new AuthResult();
                    result.setType(getType());
                    result.setToken(code);

                    callback.onSuccess(result);
                    break;
                case ERROR:
                    callback.onError(new RuntimeException("user denied"));
                    break;
                default:
                    callback.onCancel();
                    break;
            }
            // The result is treated as handled for this request code whatever the outcome.
            return true;
        }
        return false;
    }

    @Override
    public String getType() {
        return "spotify";
    }
}
