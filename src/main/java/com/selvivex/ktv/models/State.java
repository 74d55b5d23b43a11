/*
 * Small serializable pair of an int id and a name; Gson reads the name from the JSON key state.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class State implements Serializable {
    public int id;
    @SerializedName("state")
    public String name;
    public State(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
