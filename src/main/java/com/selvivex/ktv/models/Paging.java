/*
 * Cursor state for paged requests: a cursor string, and a hasnext flag that the server sends as an
 * integer.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paging implements Serializable {
    private static final long serialVersionUID = 5168783091305215985L;
    @SerializedName(value = "cursor")
    private String cursor;
    @SerializedName(value = "hasnext")
    private int hasnext;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getHasnext() {
        return hasnext;
    }

    public void setHasnext(int hasnext) {
        this.hasnext = hasnext;
    }

    /**
     * Only the value 1 means more pages; any other value, 2 included, counts as none.
     */
    public boolean hasNext() {
        return 1 == hasnext;
    }

    /**
     * Returns to the first-page state, cursor "0" with no next page.
     */
    public void reset() {
        cursor = "0";
        hasnext = 0;
    }

    /**
     * Updates this instance in place, so every holder of it sees the new page. The argument must
     * not be null.
     */
    public void copyFrom(Paging newPaging) {
        cursor = newPaging.cursor;
        hasnext = newPaging.hasnext;
    }

    /**
     * Copies into a separate instance, so later changes to either one leave the other unchanged.
     */
    public static Paging createFrom(Paging paging) {
        Paging newPaging = new Paging();
        newPaging.cursor = paging.cursor;
        newPaging.hasnext = paging.hasnext;
        return newPaging;
    }

    public static Paging createDefault(boolean hasnext) {
        Paging newPaging = new Paging();
        newPaging.cursor = "0";
        newPaging.hasnext = hasnext ? 1 : 0;
        return newPaging;
    }
}
