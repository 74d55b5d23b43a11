/*
 * Public-field description of a drive gift. Almost every value, including coins, days and times,
 * is carried as a String, and a list of DriveGiftPrice options is attached. Instances are also
 * nested inside DriveInfo and DataInfo.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DriveGiftInfo implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("gift_id")
    public int gift_id;
    @SerializedName("gift_for_type")
    public String gift_for_type;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("kind")
    public String kind;
    @SerializedName("gift_cate")
    public String gift_cate;
    /**
     * These are strings, not numbers, so callers must parse coins, days and similar values before
     * doing arithmetic, and must handle empty or malformed text.
     */
    @SerializedName("coins")
    public String coins;
    @SerializedName("days")
    public String days;
    @SerializedName("lang_gift_id")
    public String lang_gift_id;
    @SerializedName("imgurl")
    public String imgurl;
    @SerializedName("topscore")
    public String topscore;
    @SerializedName("valid")
    public String valid;
    @SerializedName("nodiscount")
    public String nodiscount;
    @SerializedName("memberlevel")
    public String memberlevel;
    @SerializedName("lang")
    public String lang;
    @SerializedName("specialdesc0")
    public String specialdesc0;
    @SerializedName("specialdesc1")
    public String specialdesc1;
    @SerializedName("maxCnt")
    public String maxCnt;
    @SerializedName("luxuryTime")
    public String luxuryTime;
    @SerializedName("intervalTime")
    public String intervalTime;
    @SerializedName("pop")
    public String pop;

    @SerializedName("gift_svg_url")
    public String gift_svg_url;

    /**
     * Has no SerializedName, so it is read from the JSON key "prices". Each entry carries integer
     * coins and days.
     */
    public List<DriveGiftPrice> prices;

}
