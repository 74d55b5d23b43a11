/*
 * Empty marker event; only its type carries meaning, with no data.
 */
package com.selvivex.ktv.liveRoom.holders;

public class InviteMicEvent {
}
