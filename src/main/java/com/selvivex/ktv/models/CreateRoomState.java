/*
 * Holds two integer flags from the room-creation check, mapped from "isbuyroom" and "isAllowed".
 * The empty constructor is the one Gson can use, and the two-argument constructor lets code build
 * an instance directly.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

public class CreateRoomState {
	@SerializedName("isbuyroom")
	private int isbuyroom;
	@SerializedName("isAllowed")
	private int isAllowed;

	public CreateRoomState() {
	}

	public CreateRoomState(int isbuyroom, int isAllowed) {
		this.isbuyroom = isbuyroom;
		this.isAllowed = isAllowed;
	}

	public int getIsbuyroom() {
		return isbuyroom;
	}

	public void setIsbuyroom(int isbuyroom) {
		this.isbuyroom = isbuyroom;
	}

	public int getIsAllowed() {
		return isAllowed;
	}

	public void setIsAllowed(int isAllowed) {
		this.isAllowed = isAllowed;
	}

}
