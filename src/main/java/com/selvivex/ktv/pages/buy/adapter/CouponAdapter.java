/*
 * Lists GoodsCoupon items, mixing section rows and coupon rows in one list. An item whose couponId
 * is -1 becomes view type 0, which gets the item_coupon_section layout and an empty
 * SectionViewHolder. Every other item is type 1, with item_coupon and a ViewHolder that shows the
 * image, date range, scope and text plus an optional check mark. Taps on coupon rows go to a
 * SingleCallback given through setListener, which may be called after construction.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.sing.R;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter<GoodsCoupon> {

    /**
     * Read when a row is clicked, not when it is bound, so a listener set later also covers rows
     * already on screen.
     */
    private SingleCallback<GoodsCoupon> listener;
    /**
     * When false, no row shows a check mark; when true, only coupons not marked unavailable show
     * one.
     */
    boolean selectable;

    public CouponAdapter(List<GoodsCoupon> coupons, boolean selectable) {
        super(coupons);
        this.selectable = selectable;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).couponId == -1 ? 0 : 1; // couponId -1 marks a section row
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new SectionViewHolder(view);
        } else {
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Section rows keep their layout as inflated; only coupon rows are filled with data.
        if (holder instanceof ViewHolder) {
            GoodsCoupon coupon = getItem(position);
            ((ViewHolder) holder).bind(coupon, selectable);
        }
    }

    public void setListener(SingleCallback<GoodsCoupon> listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_coupon_section : R.layout.item_coupon;
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Not static, so its click handler can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_coupon)
        ImageView ivCoupon;
        @BindView(R.id.tv_deadline)
        TextView tvDeadline;
        @BindView(R.id.tv_range)
        TextView tvRange;
        @BindView(R.id.tv_coupon)
        TextView tvCoupon;
        @BindView(R.id.iv_checked)
        ImageView ivChecked;
        GoodsCoupon coupon;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            if (listener != null) {
                listener.onCallback(coupon);
            }
        }

        public void bind(GoodsCoupon coupon, boolean checkable) {
            this.coupon = coupon;
            if (coupon != null) {
                ImageLoader.with(itemView).displayNoTransform(ivCoupon, 0, coupon.imgUrl);
                // Example: starttime 0 with expireTime set gives the localized deadline label,
                // then ": ", then the formatted end date. starttime set with expireTime 0 gives
                // the start date followed by a trailing "-". Both times are multiplied by 1000
                // before formatting.
                if (coupon.starttime > 0 || coupon.expireTime > 0) {
                    String beginTime = coupon.starttime <= 0 ? LocaleUtils.getString(R.string.Coupon_Controller_Deadline)+": " :
                            DateTimeUtils.formatDateSlash(coupon.starttime*1000) +"-";
                    String endTime = coupon.expireTime <= 0 ? "" :
                            DateTimeUtils.formatDateSlash(coupon.expireTime*1000);
                    tvDeadline.setText(beginTime+endTime);
                } else {
                    // With neither time set, the label is cleared so a reused row shows no stale
                    // date.
                    tvDeadline.setText("");
                }
                tvRange.setText(coupon.range);
                tvCoupon.setText(coupon.coupon);

                // The check mark only mirrors coupon.isSelected; nothing in this adapter changes
                // that flag, so a new selection appears only after the item is bound again.
                if (checkable && !coupon.isUnAvailable) {
                    ivChecked.setVisibility(View.VISIBLE);
                    ivChecked.setSelected(coupon.isSelected);
                } else {
                    ivChecked.setVisibility(View.GONE);
                }
            }
        }
    }
}
