/*
 * Gson model of a newly created room: the room itself and the upload parameters for its cover.
 * Each is null when its key is absent.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.UploadParams;

public class CreateRoomResult {
    @SerializedName("partyinfo")
    private LiveRoom room;
    @SerializedName("uploadcover")
    private UploadParams coverUploadConfig;

    public LiveRoom getRoom() {
        return room;
    }

    public UploadParams getCoverUploadConfig() {
        return coverUploadConfig;
    }
}
