/*
 * Stores a sign-in request's client id, response type, redirect uri and scopes; unlike the
 * library's public getters, this stub exposes only a package-private getResponseType.
 */
package com.spotify.sdk.android.authentication;

/**
 * Stand-in for the Spotify auth library's AuthenticationRequest (1.x, not served at this API):
 * what a sign-in asks for.
 */
public class AuthenticationRequest {
    private final String clientId;
    private final AuthenticationResponse.Type responseType;
    private final String redirectUri;
    private final String[] scopes;

    private AuthenticationRequest(Builder builder) {
        this.clientId = builder.clientId;
        this.responseType = builder.responseType;
        this.redirectUri = builder.redirectUri;
        this.scopes = builder.scopes;
    }

    AuthenticationResponse.Type getResponseType() {
        return responseType;
    }

    /**
     * Builds an AuthenticationRequest.
     */
    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes;

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
