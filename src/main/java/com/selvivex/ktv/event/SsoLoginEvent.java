package com.selvivex.ktv.event;

/**
 * The token field has no setter or constructor here; it is only ever read through getType.
 */
public class SsoLoginEvent {

    private String token;
    public String getType() {
        return token;
    }
}
