/*
 * Shows a user's own cars and cars for sale in one RecyclerView list of DriveInfo items, where
 * each item's type field picks both the layout and the holder. Type 0 is an owned car, 2 a section
 * divider, 3 a header, and any other value a car for sale; getItemLayoutId and createViewHolder
 * must agree on this mapping. Only owned and for-sale rows are filled in onBindViewHolder. Their
 * buttons forward the bound DriveInfo to the OnCarActionListener given at construction.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.DriveInfo;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.sing.R;

import java.util.List;

public class PersonalCarAdapter extends BaseRecyclerAdapter<DriveInfo> {
    /**
     * Receives trial, purchase, use and row clicks. It may be null, in which case those clicks are
     * dropped.
     */
    OnCarActionListener listener;

    public PersonalCarAdapter(List<DriveInfo> list, OnCarActionListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be non-null, since its type field is read directly to choose the view
        // type.
        return getItem(position).type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        if (type == 0) {
            return new CarMineViewHolder(view);
        } else if (type == 2) {
            return new SectionViewHolder(view);
        } else if (type == 3) {
            return new HeaderViewHolder(view);
        } else {
            // Every type other than 0, 2 and 3, including 1, falls through to the for-sale holder,
            // matching the layout fallback in getItemLayoutId.
            return new CarMallViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Section and header holders show fixed layouts and take no data, so they are skipped
        // here.
        if (holder instanceof CarMallViewHolder) {
            ((CarMallViewHolder)holder).bind(getItem(position));
        } else if (holder instanceof CarMineViewHolder) {
            ((CarMineViewHolder)holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_car_mine;
        } else if (viewType == 2) {
            return R.layout.item_car_section;
        } else if (viewType == 3) {
            return R.layout.item_car_header;
        } else {
            return R.layout.item_car_mall;
        }
    }

    class CarMallViewHolder extends RecyclerView.ViewHolder {
        DriveInfo driveInfo;

        @BindView(R.id.iv_car)
        ImageView ivCar;

        @BindView(R.id.line)
        View line;

        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.tv_trial)
        TextView tvTrial;

        @BindView(R.id.tv_purchase)
        TextView tvPurchase;

        public CarMallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DriveInfo driveInfo) {
            this.driveInfo = driveInfo;
            // Without gift info the row is not touched, so a recycled holder keeps the image and
            // text of the item it showed before.
            if (driveInfo != null && driveInfo.giftInfo != null) {
                ImageLoader.with(itemView.getContext())
                        .displayFitCenter(ivCar, 0, driveInfo.giftInfo.imgurl);
                tvDesc.setText(LocaleUtils.getFormattedString(R.string.Car_Price_Label, driveInfo.giftInfo.coins, driveInfo.giftInfo.days));
            }
        }

        @OnClick(R.id.tv_trial)
        public void trial() {
            // Clicks before the first bind, or with no listener set, do nothing.
            if (listener != null && driveInfo != null) {
                listener.onTrial(driveInfo);
            }
        }

        @OnClick(R.id.tv_purchase)
        public void purchase() {
            if (listener != null && driveInfo != null) {
                listener.onPurchase(driveInfo);
            }
        }
    }

    class CarMineViewHolder extends RecyclerView.ViewHolder {
        DriveInfo driveInfo;

        @BindView(R.id.iv_car)
        ImageView ivCar;

        @BindView(R.id.tv_use)
        TextView tvUse;

        @BindView(R.id.tv_car_name)
        TextView tvCarName;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.layout_root)
        View layoutRoot;

        public CarMineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DriveInfo driveInfo) {
            this.driveInfo = driveInfo;
            if (driveInfo != null && driveInfo.giftInfo != null) {
                // Backgrounds alternate by adapter position: positions 0, 2 and 4 get the yellow
                // gradient, and 1, 3 and 5 the other one. The position also counts header and
                // section rows.
                int pos = getAdapterPosition();
                layoutRoot.setBackgroundResource(
                        pos % 2 == 0 ? R.drawable.bg_car_mine_gradient_yellow:R.drawable.bg_car_mine_gradient);

                ImageLoader.with(itemView.getContext())
                        .displayFitCenter(ivCar, 0, driveInfo.giftInfo.imgurl);
                tvCarName.setText(driveInfo.giftInfo.name);
                // Start and expire times are in seconds. Each is widened to long before
                // multiplying by 1000, because for example 1,600,000,000 × 1000 would overflow an
                // int. The two formatted dates are joined with a hyphen.
                tvTime.setText(LocaleUtils.getFormattedString(R.string.Car_Validity_Label,
                        DateTimeUtils.formatDate(((long)driveInfo.startTime)*1000) + "-" +
                        DateTimeUtils.formatDate(((long)driveInfo.expireTime)*1000)));

                // The use button shows either an in-use style (outlined, white text) or a use
                // style (solid, fixed ARGB text color). Both branches set text, background and
                // color, so a recycled view never keeps the other state.
                if (driveInfo.isUsing()) {
                    tvUse.setText(LocaleUtils.getString(R.string.Car_Using_Label));
                    tvUse.setBackgroundResource(R.drawable.corner_white_full_stroke);
                    tvUse.setTextColor(itemView.getResources().getColor(R.color.white));
                } else {
                    tvUse.setText(LocaleUtils.getString(R.string.Car_Use_Label));
                    tvUse.setBackgroundResource(R.drawable.corner_white_full_solid);
                    tvUse.setTextColor(0xFFF88B1A);
                }
            }
        }

        @OnClick(R.id.tv_use)
        public void useCar() {
            if (listener != null && driveInfo != null) {
                listener.onUseCar(driveInfo);
            }
        }

        @OnClick(R.id.layout_root)
        public void clickRoot() {
            if (listener != null && driveInfo != null) {
                listener.onRootClick(driveInfo);
            }
        }
    }

    /**
     * Holds the section divider layout; it has no fields and nothing is bound to it.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for the four clickable targets, each receiving the DriveInfo of the row that was
     * tapped.
     */
    public interface OnCarActionListener {
        void onTrial(DriveInfo driveInfo);
        void onPurchase(DriveInfo driveInfo);
        void onRootClick(DriveInfo driveInfo);
        void onUseCar(DriveInfo driveInfo);
    }
}
