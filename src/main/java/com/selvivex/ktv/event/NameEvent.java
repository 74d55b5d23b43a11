/*
 * Holds one name string, fixed at construction and read through getName.
 */
package com.selvivex.ktv.event;

public class NameEvent {
    private final String name;

    public NameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
