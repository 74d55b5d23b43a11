package com.selvivex.ktv.event;

/**
 * The type field has no setter or constructor here; it is only ever read through getType.
 */
public class SsoLoginEvent {

    private String type;
    public String getType() {
        return type;
    }
}
