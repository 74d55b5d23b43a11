/*
 * Mutable event with public title and subtitle strings, both null until assigned.
 */
package com.selvivex.ktv.liveRoom.holders;

public class RoomChangeEvent {
    public String title;
    public String subtitle;
}
