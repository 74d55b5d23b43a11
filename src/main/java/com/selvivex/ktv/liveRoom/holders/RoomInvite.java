/*
 * Empty marker class with no state; only its type carries meaning.
 */
package com.selvivex.ktv.liveRoom.holders;

public class RoomInvite {
}
