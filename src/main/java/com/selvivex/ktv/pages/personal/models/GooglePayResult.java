package com.selvivex.ktv.pages.personal.models;

/**
 * The server's verdict on a Google Play purchase; success stays false unless the server confirmed
 * it.
 */
public class GooglePayResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
