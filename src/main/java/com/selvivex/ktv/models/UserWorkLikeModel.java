/*
 * Holds the like state and count returned for a work; isLikeSuccess is true only when likestatus
 * is 1.
 */
package com.selvivex.ktv.models;

public class UserWorkLikeModel {
    public int likestatus;
    public int likecnt;


    public boolean isLikeSuccess() {
        return likestatus == 1;
    }
}
