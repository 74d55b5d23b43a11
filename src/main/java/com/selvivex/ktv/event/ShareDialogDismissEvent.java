/*
 * Holds one int count, fixed at construction.
 */
package com.selvivex.ktv.event;

public class ShareDialogDismissEvent {
    public ShareDialogDismissEvent(int count){
        this.count = count;
    }

    private final int count;
}
