package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A level-up of the current user: the level reached and the rewards it brings; reward may be null
 * or empty.
 */
public class UserLevelUp implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "level")
    private int level;
    @SerializedName(value = "reward")
    private Reward[] reward;

    public int getLevel() {
        return level;
    }

    public Reward[] getReward() {
        return reward;
    }

    /**
     * One reward of the level-up; detail is the text that describes it.
     */
    public static class Reward implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName(value = "detail")
        private String detail;

        public String getDetail() {
            return detail;
        }
    }
}
