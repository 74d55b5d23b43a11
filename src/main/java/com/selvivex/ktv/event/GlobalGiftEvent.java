/*
 * Wraps one Protocol.GlobalGift message passed in at construction.
 */
package com.selvivex.ktv.event;

import com.selvivex.ktv.websocket.Protocol;

public class GlobalGiftEvent {
    private Protocol.GlobalGift message;
    public GlobalGiftEvent(Protocol.GlobalGift message) {
        this.message = message;
    }
}
