package com.selvivex.ktv.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.selvivex.sing.R;

import java.io.Serializable;
import java.util.List;

/**
 * Fields every user shares, as parsed from JSON. userId and nickName are public because many
 * callers read them directly; strings may be null and ints default to 0 when a key is absent.
 */
public class BaseUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "userid")
    public int userId;
    @SerializedName(value = "nickname")
    public String nickName;
    @SerializedName(value = "headphoto")
    private String headPhoto;
    @SerializedName(value = "userlevel")
    private int userLevel;
    @SerializedName(value = "gender")
    private int gender;
    @SerializedName(value = "userdesc")
    private String userdesc;
    @SerializedName(value = "fansnum")
    private int fansnum;
    @SerializedName(value = "followsnum")
    private int followsnum;
    @SerializedName(value = "token")
    private String token = "";
    @SerializedName(value = "accounttype")
    private String accountType;
    @SerializedName(value = "openid")
    private String openid;
    @SerializedName(value = "src_code")
    private String src_code;
    @SerializedName(value = "sso_token")
    private String sso_token;
    @SerializedName(value = "sso_info")
    private List<SsoInfo> sso_info;
    @SerializedName(value = "isblack")
    private int isblack;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The gender as the option text the gender picker shows (R.array.select_gender); the server
     * values start at 1, so 1 is the first option. An empty string when the gender is not set.
     */
    public String getGenderName(Context context) {
        String[] names = context.getResources().getStringArray(R.array.select_gender);
        int index = gender - 1;
        if (index < 0 || index >= names.length) {
            return "";
        }
        return names[index];
    }

    public String getUserdesc() {
        return userdesc;
    }

    public void setUserdesc(String userdesc) {
        this.userdesc = userdesc;
    }

    public int getFansnum() {
        return fansnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public int getFollowsnum() {
        return followsnum;
    }

    public void setFollowsnum(int followsnum) {
        this.followsnum = followsnum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The sso type the account signed up with ("fb", "google", "phone", ...).
     */
    public String getAccountType() {
        return accountType;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSrc_code() {
        return src_code;
    }

    public String getSso_token() {
        return sso_token;
    }

    public List<SsoInfo> getSso_info() {
        return sso_info;
    }

    /**
     * 1 when the current user has blocked this user.
     */
    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }
}
