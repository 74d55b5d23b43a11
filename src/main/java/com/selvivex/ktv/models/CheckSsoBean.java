/*
 * Holds two bind flags as strings where only "1" means bound. Each setter can only mark a flag as
 * bound; nothing here clears one.
 */
package com.selvivex.ktv.models;

public class CheckSsoBean {

    private String fb;
    private String twtr;

    public boolean isBindFacebook() {
        return "1".equals(fb);
    }

    public void setBindFacebook() {
        this.fb = "1";
    }

    public boolean isBindTwitter() {
        return "1".equals(twtr);
    }

    public void setBindTwitter() {
        this.twtr = "1";
    }

}
