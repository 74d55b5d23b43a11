/*
 * Records one like, parsed by Gson and stored by ORMLite in table t_like_users. workinfo is not a
 * database column, so prepareToDB copies its cover, id and song name into the duetwork columns
 * before a save. restoreFromDB rebuilds a UserWork from those columns after a load.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_like_users")
public class LikeUserInfo {
    @SerializedName("likemsg")
    @DatabaseField
    private String likeDesc;
    @DatabaseField
    private long liketime;
    /**
     * Has no DatabaseField, so it is empty after loading from the database until restoreFromDB
     * runs.
     */
    private UserWork workinfo;

    @DatabaseField
    @SerializedName("userid")
    public int userId;
    @DatabaseField
    private String headphoto;
    @DatabaseField
    @SerializedName("nickname")
    public String nickName;


    @DatabaseField
    private String duetworkid;
    @DatabaseField
    private String duetworkname;
    @DatabaseField
    private String duetworkcover;

    /**
     * Local row key generated by the database, not read from JSON.
     */
    @DatabaseField(canBeNull = false, generatedId = true, index = true, uniqueCombo = true)
    private long id;

    @SerializedName("actionuserid")
    @DatabaseField
    public int actionuserid;

    public UserWork getWorkinfo() {
        return workinfo;
    }

    public long getLikeTime() {
        return liketime;
    }

    public String getLikeDesc() {
        return likeDesc;
    }

    public int getUserId() {
        return userId;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    /**
     * Returns the same value as getLikeTime.
     */
    public long getLiketime() {
        return liketime;
    }

    public String getNickName() {
        return nickName;
    }

    public void prepareToDB(){
        if(workinfo != null){
            // When workinfo is null, the three duetwork columns keep whatever values they already
            // held.
            duetworkcover = workinfo.getRawCover();
            duetworkid = workinfo.getWorkid();
            duetworkname = workinfo.getSongname();
        }
    }

    public void restoreFromDB(){
        // Always builds a new UserWork, even when all three columns are null.
        workinfo = new UserWork();
        workinfo.setCover(duetworkcover);
        workinfo.setSongname(duetworkname);
        workinfo.setWorkid(duetworkid);
    }

    public String getDuetworkid() {
        return duetworkid;
    }

    public String getDuetworkname() {
        return duetworkname;
    }

    public String getDuetworkcover() {
        return duetworkcover;
    }

    public long getId() {
        return id;
    }

    public int getActionuserid() {
        return actionuserid;
    }
}
