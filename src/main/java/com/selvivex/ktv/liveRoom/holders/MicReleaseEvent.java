/*
 * Empty marker event; receivers react to its type alone.
 */
package com.selvivex.ktv.liveRoom.holders;

public class MicReleaseEvent {
}
