package com.selvivex.ktv.event;

/**
 * Posted once a new live room was created; it carries nothing.
 */
public class RoomCreatedEvent {
}
