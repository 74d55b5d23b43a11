package com.selvivex.ktv.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloaded skin package, stored by ORMLite in t_skins: its name and the local file path the
 * skin loader reads it from.
 */
@DatabaseTable(tableName = "t_skins")
public class Skin {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String path;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
