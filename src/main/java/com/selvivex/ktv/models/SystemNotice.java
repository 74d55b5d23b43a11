/*
 * Notice record used two ways: Gson builds it from JSON, with the content key filling descBean and
 * workinfo mapped by field name, and ORMLite stores it in t_system_notices keyed by noticeid.
 * Neither nested object is a column, so prepareToDB must run before a save to write descBean into
 * the content string and copy workinfo values into the duetwork columns. restoreFromDB rebuilds
 * both objects after a load. Equality and hashing use noticeid alone.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvivex.ktv.config.ServiceLocator;

@DatabaseTable(tableName = "t_system_notices")
public class SystemNotice {
    /**
     * Values of msg_type; the column default of "0" equals MSG_TYPE_CONCERN.
     */
    public static final int MSG_TYPE_CONCERN = 0;
    public static final int MSG_TYPE_SYSTEM = 1;

    @SerializedName("content")
    private DescBean descBean;

    @DatabaseField
    private int userid;
    @DatabaseField
    private int actionuserid;
    @DatabaseField
    private int type;
    @DatabaseField
    private String compid;
    @DatabaseField
    private String rank;
    private UserWork workinfo;
    @DatabaseField
    private long addtime;
    @DatabaseField
    private int status;
    /**
     * Primary key of the table and the only field that equals and hashCode read.
     */
    @DatabaseField(id = true)
    private long noticeid;
    @DatabaseField
    private String headphoto;
    @DatabaseField
    private String url;
    @DatabaseField
    private String level;
    @DatabaseField
    private String superfanslevel;
    @DatabaseField
    private String nickname;

    @DatabaseField
    private String duetworkname;
    @DatabaseField
    private String duetworknickname;

    @DatabaseField
    private String duetworkcover;

    @DatabaseField
    private String duetworkid;

    @DatabaseField
    private String cover;

    @DatabaseField
    private String partyname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSuperfanslevel(String superfanslevel) {
        this.superfanslevel = superfanslevel;
    }

    public String getDuetworknickname() {
        return duetworknickname;
    }

    public void setDuetworknickname(String duetworknickname) {
        this.duetworknickname = duetworknickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    @DatabaseField
    private String title;
    @DatabaseField
    private String notice_desc;
    @DatabaseField
    private String roomid;
    @DatabaseField
    private String songname;
    @DatabaseField(defaultValue = "0")
    private int msg_type;
    public int getMsgType() {
        return this.msg_type;
    }
    public void setMsgType(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getNoticeDesc() {
        return notice_desc;
    }

    public void setNoticeDesc(String notice_desc) {
        this.notice_desc = notice_desc;
    }



    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getActionuserid() {
        return actionuserid;
    }

    public void setActionuserid(int actionuserid) {
        this.actionuserid = actionuserid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public UserWork getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(UserWork workinfo) {
        this.workinfo = workinfo;
    }

    public DescBean getDescBean() {
        return descBean;
    }

    public void setDescBean(DescBean descBean) {
        this.descBean = descBean;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(long noticeid) {
        this.noticeid = noticeid;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSuperfanslevel() {
        return superfanslevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Parses superfanslevel as a decimal int: "3" gives true, while "0" or "-1" give false. Null,
     * empty or non-numeric text such as "2a" makes parseInt throw NumberFormatException, which is
     * caught here and read as not a super fan.
     */
    public boolean isSuperFan() {
        try {
            return Integer.parseInt(superfanslevel) > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Two notices with the same noticeid are equal whatever their other fields hold; the getClass
     * check stops subclass instances from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SystemNotice that = (SystemNotice) o;

        return noticeid == that.noticeid;

    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does;
     * noticeid 5 gives 5, and equal ids give equal hashes.
     */
    @Override
    public int hashCode() {
        return (int) (noticeid ^ (noticeid >>> 32));
    }

    // Stored JSON of descBean; transient so Gson skips it
    @DatabaseField
    private transient String content;

    /**
     * Run before each save. A null descBean leaves content unchanged, and a null workinfo leaves
     * the duetwork columns holding their earlier values.
     */
    public void prepareToDB() {
        if (descBean != null) {
            content = ServiceLocator.getGson().toJson(descBean);
        }

        if (workinfo != null) {
            duetworkcover = workinfo.getRawCover();
            duetworkid = workinfo.getWorkid();
            duetworkname = workinfo.getSongname();
            // getUser() is read without a null check, so a work with no user throws
            // NullPointerException here.
            duetworknickname = workinfo.getUser().getNickName();
        }
    }

    /**
     * Run after loading a row; an empty or null content leaves descBean as it is.
     */
    public void restoreFromDB() {
        if (!TextUtils.isEmpty(content)) {
            descBean = ServiceLocator.getGson().fromJson(content, DescBean.class);
        }

        // A new UserWork is built on every call, even when every duetwork column is null, so
        // workinfo is non-null afterwards; only the cover, song name, work id and the user's
        // nickname are set on it.
        workinfo = new UserWork();
        workinfo.setCover(duetworkcover);
        workinfo.setSongname(duetworkname);
        workinfo.setWorkid(duetworkid);
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.setNickName(duetworknickname);
        workinfo.setUser(userInfo);
    }
}
