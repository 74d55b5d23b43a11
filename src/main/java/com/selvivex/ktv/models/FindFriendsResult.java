/*
 * Holds one find-friends response: friend counts from Facebook, Twitter and the address book, plus
 * two user lists, friends and recommended users. Each list is paired with an int "has more" value.
 * Only plain getters and setters are present, and nothing is derived or defaulted, so the list
 * fields stay null until they are set.
 */
package com.selvivex.ktv.models;

import java.util.List;

public class FindFriendsResult {
    //Facebook好友数量
    private int facebook;
    //推特好友数量
    private int twitter;
    //通讯录好友数量
    private int contact;

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public int getTwitter() {
        return twitter;
    }

    public void setTwitter(int twitter) {
        this.twitter = twitter;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    /**
     * Kept as an int, not a boolean; this class never reads or interprets its value.
     */
    private int friendsHasMore;

    private List<SimpleUserInfo> friends;

    public int getFriendsHasMore() {
        return friendsHasMore;
    }

    public void setFriendsHasMore(int friendsHasMore) {
        this.friendsHasMore = friendsHasMore;
    }

    public List<SimpleUserInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<SimpleUserInfo> friends) {
        this.friends = friends;
    }

    //推荐好友
    private int recommendHasMore;
    /**
     * Unlike FriendsResult.getFriends, getRecommend returns null when the list was never set.
     */
    private List<SimpleUserInfo> recommend;

    public int getRecommendHasMore() {
        return recommendHasMore;
    }

    public void setRecommendHasMore(int recommendHasMore) {
        this.recommendHasMore = recommendHasMore;
    }

    public List<SimpleUserInfo> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<SimpleUserInfo> recommend) {
        this.recommend = recommend;
    }
}
