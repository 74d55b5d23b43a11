/*
 * Holds two public int fields, first and second, both starting at 0.
 */
package com.selvivex.ktv.event;

public class SaleVolumeEvent {
    public int first;
    public int second;

}
