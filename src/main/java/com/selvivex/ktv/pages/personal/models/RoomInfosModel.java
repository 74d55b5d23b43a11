/*
 * Serializable wrapper around a list of SessionInfo objects, which Gson fills from the
 * "sessioninfos" JSON key.
 */
package com.selvivex.ktv.pages.personal.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.SessionInfo;

import java.io.Serializable;
import java.util.List;

public class RoomInfosModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("sessioninfos")
    private List<SessionInfo> sessioninfos;

    /**
     * The room_infos accessors read and write the sessioninfos field, whatever their names say.
     */
    public List<SessionInfo> getRoom_infos() {
        return sessioninfos;
    }

    public void setRoom_infos(List<SessionInfo> room_infos) {
        this.sessioninfos = room_infos;
    }

}
