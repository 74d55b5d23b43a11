/*
 * Binds a daily task row's title, detail and bonus text views by id under source, and unbind nulls
 * them; calling unbind twice is an error.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class DailyReduceTaskListAdapter$TaskViewHolder_ViewBinding implements Unbinder {
    private DailyReduceTaskListAdapter.TaskViewHolder target;

    public DailyReduceTaskListAdapter$TaskViewHolder_ViewBinding(DailyReduceTaskListAdapter.TaskViewHolder target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a TextView; the quoted name appears in
        // that error.
        target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
        target.tvTaskDetail = Utils.findRequiredViewAsType(source, R.id.tv_task_detail, "field 'tvTaskDetail'", TextView.class);
        target.tvTaskBonus = Utils.findRequiredViewAsType(source, R.id.tv_task_bonus, "field 'tvTaskBonus'", TextView.class);
    }

    @Override
    public void unbind() {
        DailyReduceTaskListAdapter.TaskViewHolder target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTaskTitle = null;
        target.tvTaskDetail = null;
        target.tvTaskBonus = null;
    }
}
