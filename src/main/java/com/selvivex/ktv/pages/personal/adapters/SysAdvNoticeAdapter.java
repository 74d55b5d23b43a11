/*
 * Shows system promotion notices as rows with an image and a title. Click handlers are attached
 * once per holder in its constructor and read the notice field that each bind replaces, so they
 * act on the row's current item. A tap logs an analytics event and opens the notice's URL. A long
 * press hands the notice to the callback given to the adapter.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.SysAdvNotice;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysAdvNoticeAdapter extends BaseRecyclerAdapter<SysAdvNotice> {

    private SingleCallback<SysAdvNotice> listener;

    public SysAdvNoticeAdapter(List<SysAdvNotice> list, SingleCallback<SysAdvNotice> listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_campaign_notification;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SysAdvNotice notice;

        @BindView(R.id.iv_campaign)
        ImageView ivCampaign;

        @BindView(R.id.tv_campaign)
        TextView tvCampaign;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Method references give each holder one listener pair instead of new ones on every
            // bind.
            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onItemLongClick);
        }

        private void onItemClick(View v) {
            if (notice != null) {
                // The event is logged before launching, with a value of 1.0 and the single
                // parameter item=adv.
                Map<String, String> params = new HashMap<>();
                params.put("item", "adv");
                analytics.core.Analytics.logEvent("Notice_click_item", 1.0, params);

                EventActivityLauncher.launch(itemView.getContext(), notice.getUrl());
            }
        }

        private boolean onItemLongClick(View v) {
            // The notice is passed even when it is null, as it is before the first bind.
            if (listener != null) {
                listener.onCallback(notice);
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        public void bind(SysAdvNotice notice) {
            this.notice = notice;

            // A null notice leaves the previous image and title in place.
            if (this.notice != null) {
                ImageLoader.with(itemView)
                        .displayDefault(ivCampaign, 0, notice.getImg());
                tvCampaign.setText(notice.getTitle());
            }
        }
    }
}
