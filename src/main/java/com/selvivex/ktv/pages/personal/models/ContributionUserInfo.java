/*
 * Extends SimpleUserInfo with three int figures for a contribution list: costcoins, needcoins and
 * rank. Each reads as 0 when absent, so a rank of 0 cannot be told apart from a missing rank.
 */
package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.SimpleUserInfo;

import java.io.Serializable;

public class ContributionUserInfo extends SimpleUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int costcoins;
    private int needcoins;
    private int rank;

    public int getCostcoins() {
        return costcoins;
    }

    public void setCostcoins(int costcoins) {
        this.costcoins = costcoins;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNeedcoins() {
        return needcoins;
    }

    public void setNeedcoins(int needcoins) {
        this.needcoins = needcoins;
    }
}
