/*
 * Serializable bag of string fields for one linked sign-in account, with a getter and setter per
 * field. Static helpers map an sso_type code to a provider by comparing it with one fixed digit
 * string. Each helper calls equals on the literal, so a null argument returns false instead of
 * throwing.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class SsoInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The isBind helpers below take a code as an argument; they are static and do not read this
     * field.
     */
    private String sso_type;
    private String sso_openid;
    private String sso_token;

    public String getSso_type() {
        return sso_type;
    }

    public void setSso_type(String sso_type) {
        this.sso_type = sso_type;
    }

    public String getSso_openid() {
        return sso_openid;
    }

    public void setSso_openid(String sso_openid) {
        this.sso_openid = sso_openid;
    }

    public String getSso_token() {
        return sso_token;
    }

    public void setSso_token(String sso_token) {
        this.sso_token = sso_token;
    }

    /**
     * Every field here is a String, including invalid and the two timestamps, so nothing is parsed
     * or checked when it is set.
     */
    private String invalid;
    private String sso_token_secret;
    private String extra2;
    private String createtime;
    private String updtime;

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getSso_token_secret() {
        return sso_token_secret;
    }

    public void setSso_token_secret(String sso_token_secret) {
        this.sso_token_secret = sso_token_secret;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdtime() {
        return updtime;
    }

    public void setUpdtime(String updtime) {
        this.updtime = updtime;
    }
    /**
     * The codes run from "1" to "7", one per helper; any other value, including null or "01",
     * makes every helper return false.
     */
    public static boolean isBindFaceBook(String sso_type) {
        return "1".equals(sso_type);
    }
    public static boolean isBindTwitter(String sso_type) {
        return "2".equals(sso_type);
    }
    public static boolean isBindPhone(String sso_type) {
        return "3".equals(sso_type);
    }
    public static boolean isBindEmail(String sso_type) {
        return "4".equals(sso_type);
    }
    public static boolean isBindGoogle(String sso_type) {
        return "5".equals(sso_type);
    }
    public static boolean isBindIns(String sso_type) {
        return "6".equals(sso_type);
    }
    public static boolean isBindSpotify(String sso_type) {
        return "7".equals(sso_type);
    }
}
