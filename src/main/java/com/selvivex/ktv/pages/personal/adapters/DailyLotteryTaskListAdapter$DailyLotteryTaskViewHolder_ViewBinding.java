/*
 * Binds a daily lottery task row: the done-mark image, message and exp text views are found by id
 * under source, and unbind clears them. Each binder serves one bind and one unbind.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class DailyLotteryTaskListAdapter$DailyLotteryTaskViewHolder_ViewBinding implements Unbinder {
    private DailyLotteryTaskListAdapter.DailyLotteryTaskViewHolder target;

    public DailyLotteryTaskListAdapter$DailyLotteryTaskViewHolder_ViewBinding(DailyLotteryTaskListAdapter.DailyLotteryTaskViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw, naming the field in
        // the message.
        target.ivComp = Utils.findRequiredViewAsType(source, R.id.iv_daily_lottery_task_comp, "field 'ivComp'", ImageView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_daily_lottery_task_msg, "field 'tvMsg'", TextView.class);
        target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_daily_lottery_task_exp, "field 'tvExp'", TextView.class);
    }

    @Override
    public void unbind() {
        DailyLotteryTaskListAdapter.DailyLotteryTaskViewHolder target = this.target;
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivComp = null;
        target.tvMsg = null;
        target.tvExp = null;
    }
}
