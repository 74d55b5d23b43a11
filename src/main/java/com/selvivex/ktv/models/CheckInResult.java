/*
 * Gson model of a check-in response. Annotated fields take their JSON keys from the annotations;
 * for example, uncheck_index fills index and money fills giftName. isNewUser, isCheckined,
 * currency and type use their own names as keys. Several int fields are flags read through boolean
 * getters.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

public class CheckInResult {
    @SerializedName(value = "uncheck_index")
    private int index;
    @SerializedName(value = "text")
    private String title;
    @SerializedName(value = "tip")
    private String tips;
    @SerializedName(value = "msg")
    private String msg;
    @SerializedName(value = "money")
    public String giftName;
    /**
     * Available only through getMoney_list, which returns this array itself rather than a copy.
     */
    @SerializedName(value = "money_list")
    private String[] money_list;
    /**
     * Read by isNewUser, where only 1 means true.
     */
    private int isNewUser;
    @SerializedName(value = "isPopUps")
    public int isPopUps;
    @SerializedName(value = "imgs")
    private String[] images;
    /**
     * isCheckined returns true only when this is 1.
     */
    private int isCheckined;
    @SerializedName(value = "icon")
    public String giftUrl;
    private String currency;
    @SerializedName(value = "checked_money")
    public String checked_money;
    @SerializedName(value = "lottery_url")
    public String luckyUrl;
    @SerializedName(value = "checked_unit")
    public String checked_unit;
    @SerializedName(value = "lottery_text")
    public String luckyText;
    @SerializedName(value = "next_tip")
    public String next_tip;

    /**
     * With no annotation, its JSON key is type. isShowEarning is true only when it equals 1.
     */
    public int type;

    @SerializedName(value = "login_tip")
    public String login_tip;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String[] getMoney_list() {
        return money_list;
    }

    public boolean isNewUser() {
        return isNewUser == 1;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isCheckined() {
        return isCheckined == 1;
    }

    public boolean isShowEarning() {
        return type==1;
    }
}
