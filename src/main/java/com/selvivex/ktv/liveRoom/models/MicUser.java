/*
 * Gson model of one user on a mic. It holds their profile, the song, a numeric id and a user type,
 * all read-only after parsing.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.Song;

import java.io.Serializable;

public class MicUser implements Serializable {
    @SerializedName("userinfo")
    private SimpleUserInfo userinfo;

    @SerializedName("songinfo")
    private Song songinfo;

    @SuppressWarnings("unused")
    @SerializedName("endtimestamp")
    private long endtimestamp;

    @SerializedName("id")
    private long id;

    /**
     * Returned raw; unlike LiveRoom.getRole and UserOnMic.getRole, nothing here folds code 3 into
     * 2.
     */
    @SerializedName("usertype")
    private int usertype;

    public SimpleUserInfo getUserinfo() {
        return userinfo;
    }

    public Song getSonginfo() {
        return songinfo;
    }

    public long getId() {
        return id;
    }

    public int getUsertype() {
        return usertype;
    }
}
