/*
 * Holds the text fields shared by task entries; the daily and daily lottery task types extend it.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class BaseTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msg;
    public String status;
    public String explain;
    public String type;
    public String url;
}
