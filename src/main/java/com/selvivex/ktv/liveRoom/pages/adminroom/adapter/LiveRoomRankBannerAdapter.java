/*
 * Shows banners in a RecyclerView, one image per row. Each bind loads the banner's picture into
 * the row with a transparent placeholder and a transform sized by the dimen_2_dip resource. It
 * also sets a tap handler that passes that banner to the callback given to the constructor; with a
 * null callback, taps do nothing.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.BannerBean;
import com.selvivex.ktv.ui.widget.RatioImageView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

public class LiveRoomRankBannerAdapter extends BaseRecyclerAdapter<BannerBean> {
    SingleCallback<BannerBean> clickListener;

    public LiveRoomRankBannerAdapter(List<BannerBean> list, SingleCallback<BannerBean> clickListener) {
        super(list);
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_room_rank_banner;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_banner)
        RatioImageView ivBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(BannerBean banner) {
            if (banner == null) {
                // A null banner leaves the recycled row's old image and tap handler in place.
                return;
            }
            // getDimensionPixelOffset turns the dimension into whole pixels, dropping any
            // fraction, before it is passed to the transform.
            ImageLoader.with(itemView.getContext()).displayWithTransform(ivBanner, R.drawable.transparent, banner.getHeadPhoto(), itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip));

            // Rebinding replaces the listener, so taps always report the banner currently shown.
            itemView.setOnClickListener(v -> onItemClick(banner, v));
        }

        private void onItemClick(BannerBean banner, View v) {
            if (clickListener != null) {
                clickListener.onCallback(banner);
            }
        }
    }
}
