/*
 * Response made of a show flag string and three sections: a task, a competition and a list of hot
 * entries. All fields are public and filled by Gson.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoneShowList implements Serializable {
    @SerializedName("is_show")
    public String isShow;

    @SerializedName("task_list")
    public TaskList taskList;

    @SerializedName("comp_list")
    public CompList compList;

    @SerializedName("hot_list")
    public List<Hot> hotList;

    /**
     * The inner classes are not static, so each instance keeps a hidden reference to a
     * DoneShowList. Java serialization of one therefore also writes that outer object.
     */
    public class TaskList implements Serializable {
        @SerializedName("label")
        public String label;
        @SerializedName("unit")
        public String unit;
        @SerializedName("url")
        public String url;
        @SerializedName("reward")
        public String reward;

    }

    public class CompList implements Serializable {
        @SerializedName("type")
        public String type;
        @SerializedName("target")
        public String target;
        @SerializedName("banner")
        public String banner;
        @SerializedName("reward")
        public String reward;
        @SerializedName("comp_id")
        public String compId;
    }

    /**
     * Has the same five fields as CompList but is a separate type, used for the entries of
     * hotList.
     */
    public class Hot implements Serializable {
        @SerializedName("type")
        public String type;
        @SerializedName("target")
        public String target;
        @SerializedName("banner")
        public String banner;
        @SerializedName("reward")
        public String reward;
        @SerializedName("comp_id")
        public String compId;
    }

}
