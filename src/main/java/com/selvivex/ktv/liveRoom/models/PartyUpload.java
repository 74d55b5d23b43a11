/*
 * Gson model pairing a room's data with upload parameters for its cover; each is null when its key
 * is absent.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.UploadParams;

public class PartyUpload {
    @SerializedName("partyinfo")
    private LiveRoom liveRoom;
    @SerializedName("uploadcover")
    private UploadParams uploadCover;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public UploadParams getUploadCover() {
        return uploadCover;
    }
}
