package com.selvivex.ktv.social;

/**
 * What a social login hands back: the provider type and its token, plus a token secret for
 * providers that have one (null otherwise).
 */
public class AuthResult implements java.io.Serializable {
    private String type;
    private String token;
    private String tokenSecret;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }
}
