/*
 * The reward granted on registering: the reward ("0" or blank for none) and the page that
 * describes it.
 */
package com.selvivex.ktv.pages.register.models;

import java.io.Serializable;

public class RewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reward;
    private String url;

    public String getReward() {
        return reward;
    }

    public String getUrl() {
        return url;
    }
}
