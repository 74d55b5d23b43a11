/*
 * Serializable, Gson-mapped level summary: nickname, photo and user id, plus two parallel tracks,
 * rich and star. Each track has a current int level, a next int level, a display name and a rank
 * string. Each field has a plain getter and setter, with camel-case Java names mapped to
 * lower-case JSON keys.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLevel implements Serializable {

    private static final long serialVersionUID = -3375035090779370024L;

    @SerializedName(value = "nickname")
    private String nickName;
    @SerializedName(value = "headphoto")
    private String headPhoto;
    /**
     * userId is a String here, unlike the int userid in SystemNotice, so compare it as text.
     */
    @SerializedName(value = "userid")
    private String userId;

    /**
     * The int levels default to 0 when their keys are absent, and Gson throws on a non-numeric
     * string for them; the level names beside them are free text.
     */
    @SerializedName(value = "richlevel")
    private int richLevel;
    @SerializedName(value = "richlevelname")
    private String richLevelName;
    @SerializedName(value = "nextrichlevel")
    private int nextRichLevel;

    @SerializedName(value = "starlevel")
    private int starLevel;
    /**
     * The field is nextstarLevel with a lower-case s, and its accessors keep that spelling; the
     * JSON key is nextstarlevel.
     */
    @SerializedName(value = "nextstarlevel")
    private int nextstarLevel;
    @SerializedName(value = "starlevelname")
    private String starLevelName;

    /**
     * Ranks are strings, not ints, so they are never parsed here, and an absent key leaves them
     * null.
     */
    @SerializedName(value = "richrank")
    private String richRank;
    @SerializedName(value = "starrank")
    private String starRank;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public String getRichLevelName() {
        return richLevelName;
    }

    public void setRichLevelName(String richLevelName) {
        this.richLevelName = richLevelName;
    }

    public int getNextRichLevel() {
        return nextRichLevel;
    }

    public void setNextRichLevel(int nextRichLevel) {
        this.nextRichLevel = nextRichLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getNextstarLevel() {
        return nextstarLevel;
    }

    public void setNextstarLevel(int nextstarLevel) {
        this.nextstarLevel = nextstarLevel;
    }

    public String getStarLevelName() {
        return starLevelName;
    }

    public void setStarLevelName(String starLevelName) {
        this.starLevelName = starLevelName;
    }

    public String getRichRank() {
        return richRank;
    }

    public void setRichRank(String richRank) {
        this.richRank = richRank;
    }

    public String getStarRank() {
        return starRank;
    }

    public void setStarRank(String starRank) {
        this.starRank = starRank;
    }

}
