/*
 * Counts shown on a user's personal page, read from JSON, plus a list of live sessions.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class PersonalPageInfo implements Serializable {
    private int worknum;
    private int defaultplaylistworknum;
    private int userplaylistnum;
    private int subplaylistnum;
    private int storylistnum;
    private List<SessionInfo> livelist;


    public int getWorknum() {
        return worknum;
    }

    public void setWorknum(int worknum) {
        this.worknum = worknum;
    }

    public int getDefaultplaylistworknum() {
        return defaultplaylistworknum;
    }

    public void setDefaultplaylistworknum(int defaultplaylistworknum) {
        this.defaultplaylistworknum = defaultplaylistworknum;
    }

    public int getUserplaylistnum() {
        return userplaylistnum;
    }

    public void setUserplaylistnum(int userplaylistnum) {
        this.userplaylistnum = userplaylistnum;
    }

    public int getSubplaylistnum() {
        return subplaylistnum;
    }

    public void setSubplaylistnum(int subplaylistnum) {
        this.subplaylistnum = subplaylistnum;
    }

    public int getStorylistnum() {
        return storylistnum;
    }

    public void setStorylistnum(int storylistnum) {
        this.storylistnum = storylistnum;
    }

    /**
     * Null when the key was absent.
     */
    public List<SessionInfo> getLivelist() {
        return livelist;
    }

    public void setLivelist(List<SessionInfo> livelist) {
        this.livelist = livelist;
    }

    /**
     * The playlist total adds the default playlist's work count to the created and subscribed
     * playlist counts, e.g. 4 + 2 + 1 = 7. worknum and storylistnum are not part of it.
     */
    public int getPlayListNum() {
        return defaultplaylistworknum + userplaylistnum + subplaylistnum;
    }
}
