/*
 * One drive record mapped from JSON, with its gift details in giftInfo. The type field tells list
 * code whether a row is a mine entry, a mall entry, a section or a header, using the TYPE_
 * constants.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriveInfo implements Serializable {
    public static final int TYPE_CAR_MINE = 0;
    public static final int TYPE_CAR_MALL = 1;
    public static final int TYPE_SECTION = 2;
    public static final int TYPE_HEADER = 3;

    @SerializedName("id")
    public int id;
    @SerializedName("userid")
    public String userId;
    @SerializedName("source")
    public String source;
    @SerializedName("url")
    public String url;
    @SerializedName("expiretime")
    public long expireTime;
    @SerializedName("starttime")
    public long startTime;
    @SerializedName("is_using")
    public int is_using;
    @SerializedName("rankmsg")
    public String rankMsg;
    @SerializedName("giftinfo")
    public DriveGiftInfo giftInfo;

    /**
     * Only the value 1 counts as in use; 0, 2 or any other value gives false.
     */
    public boolean isUsing() {
        return is_using == 1;
    }

    /**
     * Has no SerializedName, so a JSON key "type" would also fill this field.
     */
    public int type;//类型，见上方 TYPE_ 常量

}
