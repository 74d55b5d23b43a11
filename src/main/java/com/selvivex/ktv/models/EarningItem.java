package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the diamond earning history. type 1 and 3 are gift earnings; msg is the line's text
 * and sender the part of it that names who sent the diamonds.
 */
public class EarningItem {
    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "msg")
    private String msg;
    @SerializedName(value = "sender")
    private String sender;
    @SerializedName(value = "diamonds")
    private int diamonds;
    @SerializedName(value = "createtime")
    private String createTime;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getSender() {
        return sender;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getCreateTime() {
        return createTime;
    }
}
