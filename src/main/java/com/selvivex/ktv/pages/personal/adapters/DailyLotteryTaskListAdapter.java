/*
 * Shows daily lottery tasks. Each row gets the task message, an optional second text built from
 * the lot and exp strings, and a done mark shown only for status "2". The second text takes one of
 * four forms, depending on which of upd_lot and upd_exp are non-blank: both stacked on two lines,
 * lot alone in bold black1, exp alone in green, or hidden when neither is set.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.pages.personal.models.DailyLotteryTaskInfo;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

public class DailyLotteryTaskListAdapter extends BaseRecyclerAdapter<DailyLotteryTaskInfo> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new DailyLotteryTaskViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types are left unbound rather than cast.
        if (holder instanceof DailyLotteryTaskViewHolder)
            ((DailyLotteryTaskViewHolder) holder).bind(getItems().get(position));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_daily_lottery_task;
    }

    /**
     * Starts with no rows handed to the base class; binding reads the rows back through getItems.
     */
    protected DailyLotteryTaskListAdapter() {
        super(null);
    }

    class DailyLotteryTaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_daily_lottery_task_comp)
        ImageView ivComp;
        @BindView(R.id.tv_daily_lottery_task_msg)
        TextView tvMsg;
        @BindView(R.id.tv_daily_lottery_task_exp)
        TextView tvExp;

        public DailyLotteryTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Everything is rewritten on each call, since holders are reused across rows.
         */
        public void bind(DailyLotteryTaskInfo dailyLotteryTaskInfo) {
            tvMsg.setText(dailyLotteryTaskInfo.msg);
            // Reset first, because a recycled holder may still have this view hidden from an
            // earlier row that had neither string.
            tvExp.setVisibility(View.VISIBLE);
            // Order matters: the both-present test must come first, or a row with both strings
            // would show only lot.
            if (StringUtils.isNotBlank(dailyLotteryTaskInfo.upd_lot) && StringUtils.isNotBlank(dailyLotteryTaskInfo.upd_exp)) {
                showUpdLotAndExp(dailyLotteryTaskInfo);
            } else if (StringUtils.isNotBlank(dailyLotteryTaskInfo.upd_lot)) {
                showUpdLot(dailyLotteryTaskInfo);
            } else if (StringUtils.isNotBlank(dailyLotteryTaskInfo.upd_exp)) {
                showUpdExp(dailyLotteryTaskInfo);
            } else {
                tvExp.setVisibility(View.GONE);
            }
            // A null status throws here; any value but "2" hides the mark, so recycled rows never
            // keep an old one.
            switch (dailyLotteryTaskInfo.status) {
                case "2":
                    ivComp.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivComp.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The whole exp string is the coloured span, so the full text appears in the fixed green.
         */
        private void showUpdExp(DailyLotteryTaskInfo dteamTaskInfo) {
            RichTextBuilder
                    .from(dteamTaskInfo.upd_exp)
                    .color(Color.parseColor("#24b713"), dteamTaskInfo.upd_exp)
                    .into(tvExp);
        }

        /**
         * The lot text alone, in black1, with bold applied to it.
         */
        private void showUpdLot(DailyLotteryTaskInfo dteamTaskInfo) {
            RichTextBuilder
                    .from(dteamTaskInfo.upd_lot)
                    .color(tvExp.getContext().getResources().getColor(R.color.selvivex_base_txt_black1), dteamTaskInfo.upd_lot)
                    .bold(dteamTaskInfo.upd_lot)
                    .into(tvExp);
        }

        /**
         * lot above exp, each with its own colour; bold is applied to the lot part only.
         */
        private void showUpdLotAndExp(DailyLotteryTaskInfo dteamTaskInfo) {
            RichTextBuilder
                    .from(dteamTaskInfo.upd_lot + "\n" + dteamTaskInfo.upd_exp)
                    .color(tvExp.getContext().getResources().getColor(R.color.selvivex_base_txt_black1), dteamTaskInfo.upd_lot)
                    .color(Color.parseColor("#24b713"), dteamTaskInfo.upd_exp)
                    .bold(dteamTaskInfo.upd_lot)
                    .into(tvExp);
        }
    }
}
