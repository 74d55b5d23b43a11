/*
 * Holds room data that Gson parses from server JSON, binding each field to a key through its
 * annotation. The class is Serializable so a whole room can be passed along. Most accessors simply
 * return fields, but several derive values. Int flags count as true only at 1. The stored role
 * code is folded or grouped for permission checks. Level info gets a default when absent, and the
 * room type becomes a localized label.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.models.ShareInfo;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.sing.R;

import java.io.Serializable;

public class LiveRoom implements Serializable {

    /**
     * Only ROOM_TYPE_LIVE is tested, in getRoomTypeDesc; any other roomtype value, not just 1,
     * takes the non-live branch.
     */
    public static final int ROOM_TYPE_LIVE = 0, ROOM_TYPE_LINKMIC = 1;
    /**
     * Role codes stored in role. getRole reports 3 as 2, and isOwner accepts both 2 and 3.
     */
    public static final int USER_TYPE_VISITOR = 0, USER_TYPE_MANAGER = 1, USER_TYPE_OWNER = 2, USER_TYPE_SUPER_MANAGER = 3;

    /**
     * Gson binds by the annotated key, so the Java field name can change freely but changing the
     * key string stops the value from parsing.
     */
    @SerializedName("roomid")
    private int id;

    @SerializedName("partyname")
    private String name;

    @SerializedName("cover")
    private String cover;

    @SuppressWarnings("unused")
    @SerializedName("lineMicNum")  //KTV 里麦数目
    private int singCount;

    @SuppressWarnings("unused")
    @SerializedName("userNum")     //观众数目
    private int userCount;

    @SuppressWarnings("unused")
    @SerializedName("description")
    private String announcement;

    /**
     * Only 1 makes isRecommmend true.
     */
    @SerializedName("rcmd")
    private int rcmd;

    /**
     * Only 1 makes isPrivated true; 0 or any other code reads as not locked.
     */
    @SerializedName("privated")
    private int privated;

    /**
     * Only 1 makes isVip true.
     */
    @SerializedName("vip")
    private int vip;

    @SerializedName("roomtype")
    private int roomtype;

    @SerializedName("personnum")
    private int personnum;

    @SerializedName("ws")
    private String ws;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("duration")
    private int duration;

    @SerializedName("userid")
    private int userid;

    @SerializedName("bgimage")
    private String bgImage;

    /**
     * Filled from either the role or the usertype key and kept as the raw code 0 to 3; the is*
     * checks below read this raw value.
     */
    @SerializedName(value = "role", alternate = "usertype")
    private int role;

    @SerializedName("publish_url")
    private String publish_url;

    @SerializedName("subscribe_url")
    private String subscribe_url;

    @SerializedName("singname")
    private String singname;

    @SerializedName("total_income")
    private long total_income;

    @SerializedName("valid_time")
    private String valid_time;

    @SerializedName("shareinfo")
    private ShareInfo shareInfo;

    @SerializedName("managercnt")
    private int managercnt;

    @SerializedName("lockcode")
    private String lockcode;

    @SuppressWarnings("unused")
    @SerializedName("roommsg")
    private String roommsg;

    @SerializedName("room_token")
    private String room_token;

    @SerializedName("levelinfo")
    private LevelInfo levelInfo;

    @SerializedName("roomowner")
    private SimpleUserInfo owner;

    @SerializedName("user")
    private SimpleUserInfo user;

    /**
     * Has no key annotation and is normally set locally through setEmpty.
     */
    @SuppressWarnings("unused")
    private boolean isEmpty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("all")
    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    @SuppressWarnings("all")
    public void setCover(String cover) {
        this.cover = cover;
    }

    //KTV 房间里麦人数
    public int getSingCount() {
        return singCount;
    }

    //KTV 房间里麦人数
    public void setSingCount(int singCount) {
        this.singCount = singCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Returns this so a room can be flagged inline, e.g. new LiveRoom().setEmpty(true).
     */
    public LiveRoom setEmpty(boolean empty) {
        isEmpty = empty;
        return this;
    }

    public String getAnnouncement() {
        return announcement;
    }

    @SuppressWarnings("all")
    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * True for owner 2 and super manager 3 alike; isRealOwner is the check that excludes super
     * managers.
     */
    public boolean isOwner() {
        return role == USER_TYPE_OWNER || role == USER_TYPE_SUPER_MANAGER;
    }

    public boolean isVisitor() {
        return role == USER_TYPE_VISITOR;
    }

    /**
     * Unlike isOwner, a super manager (3) gives false here.
     */
    public boolean isRealOwner() {
        return role == USER_TYPE_OWNER;
    }

    public boolean isManager() {
        return role == USER_TYPE_MANAGER;
    }

    public String getWs() {
        return ws;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public int getUserid() {
        return userid;
    }

    /**
     * Folds super manager into owner so callers see only 0, 1 or 2: role 3 returns 2, role 1
     * returns 1. The is* checks do not use this method and read role directly.
     */
    public int getRole() {
        if (role == USER_TYPE_SUPER_MANAGER) {
            return 2;
        }
        return role;
    }

    @SuppressWarnings("all")
    public void setRole(int role) {
        this.role = role;
    }

    public String getPublish_url() {
        return publish_url;
    }

    public String getSubscribe_url() {
        return subscribe_url;
    }

    public String getSingname() {
        return singname;
    }

    public long getTotal_income() {
        return total_income;
    }

    public String getValid_time() {
        return valid_time;
    }

    /**
     * Passes the fixed code 11, the room name and an empty string to ShareContent, then sets the
     * room id as its source id. The name may be null if it was never parsed or set.
     */
    public ShareContent generateShareContent() {
        ShareContent sc = new ShareContent(
                11,
                name, "");
        sc.setSourceId(getId());

        return sc;
    }

    public String getRoommsg() {
        return roommsg;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @SuppressWarnings("all")
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public SimpleUserInfo getUser() {
        return user;
    }

    @SuppressWarnings("all")
    public void setUser(SimpleUserInfo user) {
        this.user = user;
    }

    public String getRoom_token() {
        return room_token;
    }

    /**
     * Never returns null. When levelinfo was absent, a LevelInfo with level 0 is created on the
     * first call and stored, so later calls return that same object and setLevelInfo can still
     * replace it.
     */
    public LevelInfo getLevelInfo() {
        if (levelInfo == null) {
            levelInfo = new LevelInfo();
            levelInfo.setLevel(0);
        }

        return levelInfo;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public SimpleUserInfo getOwner() {
        return owner;
    }

    @SuppressWarnings("all")
    public void setOwner(SimpleUserInfo owner) {
        this.owner = owner;
    }

    public int getPersonnum() {
        return personnum;
    }

    @SuppressWarnings("all")
    public void setPersonnum(int personnum) {
        this.personnum = personnum;
    }

    public int getRoomtype() {
        return roomtype;
    }

    @SuppressWarnings("all")
    public void setRoomtype(int roomtype) {
        this.roomtype = roomtype;
    }

    public int getManagercnt() {
        return managercnt;
    }

    @SuppressWarnings("all")
    public void setManagercnt(int managercnt) {
        this.managercnt = managercnt;
    }

    public String getLockcode() {
        return lockcode;
    }

    @SuppressWarnings("all")
    public void setLockcode(String lockcode) {
        this.lockcode = lockcode;
    }

    /**
     * @return 房间是否锁定
     */
    public boolean isPrivated() {
        return privated == 1;
    }

    @SuppressWarnings("all")
    public void setPrivated(int privated) {
        this.privated = privated;
    }

    /**
     * roomtype 0 gives the localized singing label. Any other value gives personnum, a space, then
     * the localized label; e.g. personnum 4 yields "4 " followed by that text.
     */
    public String getRoomTypeDesc() {
        String desc;
        if (roomtype == ROOM_TYPE_LIVE) {
            desc = LocaleUtils.getString(R.string.Room_Type_Singing);
        } else {
            desc = personnum + " " + LocaleUtils.getString(R.string.Room_Type_Rct);
        }

        return desc;
    }

    public String getBgImage() {
        return bgImage;
    }

    @SuppressWarnings("all")
    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    /**
     * @return 是否VIP房间
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * @return 是否热门房间
     */
    public boolean isRecommmend() {
        return rcmd == 1;
    }

    /**
     * Nested Gson model for level and experience; it is also Serializable so it travels with the
     * enclosing room.
     */
    public static class LevelInfo implements Serializable {
        @SerializedName("level")
        private int level;

        @SuppressWarnings("unused")
        @SerializedName("exp")
        private int exp; //当前等级的经验

        @SuppressWarnings("unused")
        @SerializedName("up_exp")
        private int up_exp; //升级下一级需要的经验

        public int getLevel() {
            return level;
        }

        @SuppressWarnings("all")
        public void setLevel(int level) {
            this.level = level;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getUp_exp() {
            return up_exp;
        }

        public void setUp_exp(int up_exp) {
            this.up_exp = up_exp;
        }

    }
}
