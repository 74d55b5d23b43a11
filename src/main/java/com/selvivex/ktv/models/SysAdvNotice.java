package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An advertisement notice from the server, stored by ORMLite in t_adv_notices and keyed by
 * noticeid. userid is the user the notice was fetched for, so each user reads only their own.
 */
@DatabaseTable(tableName = "t_adv_notices")
public class SysAdvNotice {
    @DatabaseField(id = true)
    @SerializedName(value = "noticeid")
    private long noticeid;
    @DatabaseField
    @SerializedName(value = "userid")
    private int userid;
    @DatabaseField
    @SerializedName(value = "title")
    private String title;
    @DatabaseField
    @SerializedName(value = "img")
    private String img;
    @DatabaseField
    @SerializedName(value = "url")
    private String url;
    @DatabaseField
    @SerializedName(value = "addtime")
    private long addtime;
    @DatabaseField
    @SerializedName(value = "status")
    private int status;

    public long getNoticeid() {
        return noticeid;
    }

    public int getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
