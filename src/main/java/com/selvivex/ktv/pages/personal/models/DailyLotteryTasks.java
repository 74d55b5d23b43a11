/*
 * Holds a lottery_num string alongside its list of daily lottery task entries.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;
import java.util.List;

public class DailyLotteryTasks implements Serializable {
    public String lottery_num;
    public List<DailyLotteryTaskInfo> tasks;
}
