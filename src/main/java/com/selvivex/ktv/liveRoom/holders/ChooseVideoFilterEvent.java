/*
 * Empty marker event; it holds no fields, so only its type matters.
 */
package com.selvivex.ktv.liveRoom.holders;

public class ChooseVideoFilterEvent {
}
