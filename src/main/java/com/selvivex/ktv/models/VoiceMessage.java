package com.selvivex.ktv.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A voice message kept by ORMLite in t_voice_messages: who sent it, where its audio file lies,
 * how long it plays (seconds) and when it came.
 */
@DatabaseTable(tableName = "t_voice_messages")
public class VoiceMessage {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private int userid;
    @DatabaseField
    private String path;
    @DatabaseField
    private int duration;
    @DatabaseField
    private long addtime;

    public long getId() {
        return id;
    }

    public int getUserid() {
        return userid;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public long getAddtime() {
        return addtime;
    }
}
