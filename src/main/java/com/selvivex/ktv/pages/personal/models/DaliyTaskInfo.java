/*
 * Extends the base task fields with a single upd_exp string for daily task entries.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class DaliyTaskInfo extends BaseTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String upd_exp;
}
