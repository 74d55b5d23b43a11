/*
 * Pairs a conversation id with its unread count.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class ConversationUnReadCountItem implements Serializable {
    public String conv_id;
    public int cnt;
}
