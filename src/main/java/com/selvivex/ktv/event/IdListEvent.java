/*
 * Carries a list of Integer ids in a public field, stored as passed in.
 */
package com.selvivex.ktv.event;

import java.util.ArrayList;

public class IdListEvent {
    public IdListEvent(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public ArrayList<Integer> ids;
}
