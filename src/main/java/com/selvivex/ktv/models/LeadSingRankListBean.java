/*
 * Holds a lead-sing leaderboard: ranked rows from session_result and the current user's own row
 * from the "curuserinfo" key. Both are returned as parsed and may be null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeadSingRankListBean implements Serializable {
    private List<LeadSingRankEntity> session_result;
    @SerializedName("curuserinfo")
    private LeadSingRankEntity currentUserRank;

    public List<LeadSingRankEntity> getSession_result() {
        return session_result;
    }

    public LeadSingRankEntity getCurrentUserRank() {
        return currentUserRank;
    }
}
