package com.spotify.sdk.android.authentication;

/**
 * Stand-in for the Spotify auth library's AuthenticationResponse (1.x, not served at this API):
 * the outcome of a sign-in.
 */
public class AuthenticationResponse {

    /**
     * Kind of outcome.
     */
    public enum Type {
        CODE, TOKEN, ERROR, EMPTY
    }

    private final Type type;
    private final String code;

    AuthenticationResponse(Type type, String code) {
        this.type = type;
        this.code = code;
    }

    public Type getType() {
        return type;
    }

    /**
     * The authorization code of a CODE response, else null.
     */
    public String getCode() {
        return code;
    }
}
