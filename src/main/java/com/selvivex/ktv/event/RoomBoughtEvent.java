/*
 * Carries one SendGiftResponse in a public field set by the constructor.
 */
package com.selvivex.ktv.event;

import com.selvivex.ktv.pages.gift.model.SendGiftResponse;

public class RoomBoughtEvent {
    public SendGiftResponse response;

    public RoomBoughtEvent(SendGiftResponse response) {
        this.response = response;
    }
}
