/*
 * Carries votenum, voteprice, workid and freenum from a vote reply; only votenum has a setter, so
 * the other fields keep whatever the object was filled with.
 */
package com.selvivex.ktv.models;

public class VoteResponse {
    private int votenum;
    private int voteprice;
    private String workid;
    private int freenum;

    public int getVotenum() {
        return votenum;
    }

    public void setVotenum(int votenum) {
        this.votenum = votenum;
    }

    public int getVoteprice() {
        return voteprice;
    }

    public String getWorkid() {
        return workid;
    }

    public int getFreenum() {
        return freenum;
    }
}
