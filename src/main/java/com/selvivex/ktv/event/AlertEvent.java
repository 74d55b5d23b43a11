/*
 * Holds a boolean flag and a message string, both given at construction.
 */
package com.selvivex.ktv.event;

public class AlertEvent {

    public AlertEvent(boolean flag, String text){
        this.flag = flag;
        this.message = text;
    }

    private boolean flag;
    private String message;

}
