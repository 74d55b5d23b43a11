/*
 * Holds the counts shown on a user's personal page: gold, fans, follows, works, a relation value,
 * the latest visitor with a visitor count, an invite money value, remaining diamonds and a private
 * work count. Each field has a plain getter and setter, except privateworknum, which has only a
 * getter. The counts come in mixed types: gold, fansnum, leftdiamonds and privateworknum are ints,
 * while followsnum, worksnum, compnum, lastvistor_cnt and invate_money are strings, so callers
 * that need numbers from the string fields must parse them themselves.
 */
package com.selvivex.ktv.models;

public class UserPersonalNum {

    //金币数量
    private int gold;
    //粉丝数量
    private int fansnum;
    //关注数量
    private String followsnum;
    //作品数量
    private String worksnum;
    //关系式
    private String relation;

    private String compnum;

    /**
     * Only the single latest visitor is kept here, as a SimpleUserInfo; the total number of
     * visitors is held separately as a string in lastvistor_cnt.
     */
    private SimpleUserInfo lastvistor;
    //总共来访的人数
    private String lastvistor_cnt;

    private String invate_money;

    private int leftdiamonds;

    private int privateworknum;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getFansnum() {
        return fansnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public String getFollowsnum() {
        return followsnum;
    }

    public void setFollowsnum(String followsnum) {
        this.followsnum = followsnum;
    }

    public String getWorksnum() {
        return worksnum;
    }

    public void setWorksnum(String worksnum) {
        this.worksnum = worksnum;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getCompnum() {
        return compnum;
    }

    public void setCompnum(String compnum) {
        this.compnum = compnum;
    }

    public SimpleUserInfo getLastvistor() {
        return lastvistor;
    }

    public void setLastvistor(SimpleUserInfo lastvistor) {
        this.lastvistor = lastvistor;
    }

    public String getLastvistor_cnt() {
        return lastvistor_cnt;
    }

    public void setLastvistor_cnt(String lastvistor_cnt) {
        this.lastvistor_cnt = lastvistor_cnt;
    }

    public int getLeftdiamonds() {
        return leftdiamonds;
    }

    public void setLeftdiamonds(int leftdiamonds) {
        this.leftdiamonds = leftdiamonds;
    }

    public int getPrivateworknum() {
        return privateworknum;
    }

    public String getInvate_money() {
        return invate_money;
    }

    public void setInvate_money(String invate_money) {
        this.invate_money = invate_money;
    }
}
