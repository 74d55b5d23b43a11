/*
 * Empty marker type; an instance carries nothing beyond its class.
 */
package com.selvivex.ktv.event;

public class RefreshListEvent {
}
