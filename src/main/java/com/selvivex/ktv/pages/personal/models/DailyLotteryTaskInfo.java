/*
 * Adds the upd_exp and upd_lot strings to the base task fields for daily lottery entries.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class DailyLotteryTaskInfo extends BaseTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String upd_exp;
    public String upd_lot;
}
