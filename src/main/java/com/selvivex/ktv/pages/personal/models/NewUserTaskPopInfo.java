/*
 * Carries the public title, msg, money and suffix strings for a new user task pop-up.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class NewUserTaskPopInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String msg;
    public String money;
    public String suffix;
}
