/*
 * Int codes for a message's read state: 1 is read and 0 is unread.
 */
package com.selvivex.ktv.models;

/**
 * 消息状态，已读未读
 */
public interface MessageStatus {
    /**
     * 已读
     */
    public static final int READ_ISREAD = 1;

    public static final int READ_UNREAD = 0;
}
