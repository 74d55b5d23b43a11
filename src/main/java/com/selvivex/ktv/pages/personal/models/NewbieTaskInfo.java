/*
 * Serializable task entry that adds money, progress and icon strings to BaseTaskInfo.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class NewbieTaskInfo extends BaseTaskInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    public String money;
    public String progress;
    public String icon;

}
