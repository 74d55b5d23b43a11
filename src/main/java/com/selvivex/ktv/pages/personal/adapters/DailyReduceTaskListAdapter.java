/*
 * Shows daily tasks as rows of title, detail and bonus, set straight from each task's msg, explain
 * and upd_exp strings with no formatting.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.pages.personal.models.DaliyTaskInfo;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import java.util.List;

public class DailyReduceTaskListAdapter extends BaseRecyclerAdapter<DaliyTaskInfo> {
    /**
     * Rows are read from this list, not through the base class, so it must be set and hold an
     * entry for every position bound; a null list or a short one throws on bind.
     */
    List<DaliyTaskInfo> tasks;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new TaskViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskViewHolder) holder).bind(tasks.get(position),position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_reduce_task;
    }

    /**
     * Hands null to the base class; the rows this adapter shows come from tasks.
     */
    protected DailyReduceTaskListAdapter() {
        super(null);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_task_title)
        TextView tvTaskTitle;

        @BindView(R.id.tv_task_detail)
        TextView tvTaskDetail;

        @BindView(R.id.tv_task_bonus)
        TextView tvTaskBonus;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DaliyTaskInfo dteamTaskInfo, int postion) {
            tvTaskTitle.setText(dteamTaskInfo.msg);
            tvTaskDetail.setText(dteamTaskInfo.explain);
            tvTaskBonus.setText(dteamTaskInfo.upd_exp);
        }
    }
}
