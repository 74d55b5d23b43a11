/*
 * Bundles the newbie task group, a list of excellent task entries and the daily lottery task group
 * into one serializable holder.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;
import java.util.List;

public class AllTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public NewbieTasks NewbieTask;
    public List<NewbieTaskInfo> ExcellenTask;
    public DailyLotteryTasks DailyLotteryTasks;
}
