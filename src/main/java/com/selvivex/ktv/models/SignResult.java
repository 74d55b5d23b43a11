/*
 * Sign-in response parsed by Gson from the gamename, nickname, userid and validateinfo keys.
 * nickname and userid can be overwritten afterwards; gamename and validateinfo can only be read.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignResult implements Serializable {

    @SerializedName(value = "gamename")
    private String gamename;
    @SerializedName(value = "nickname")
    private String nickname;
    @SerializedName(value = "userid")
    private int userid;
    @SerializedName(value = "validateinfo")
    private String validateinfo;

    /**
     * Keeps Java-serialized copies readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -45990946354021984L;

    public String getGamename() {
        return gamename;
    }

    public  String getNickname() { return nickname;}
    public void setNickname(String nickname) { this.nickname=nickname;}
    public String getValidateinfo() { return validateinfo;}
    public int getUserid() {
        return  userid;
    }
    public  void setUserid(int userid) { this.userid = userid;}

}
