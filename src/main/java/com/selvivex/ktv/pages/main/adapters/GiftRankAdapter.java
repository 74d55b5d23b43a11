/*
 * Adapts a list of GiftRank entries to RecyclerView rows that show the avatar, a numbered nickname
 * with VIP and level, the coins spent and the largest gift's image. Each row's ViewHolder keeps
 * the bound entry, so that tapping the avatar opens that user's personal page.
 */
package com.selvivex.ktv.pages.main.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.GiftRank;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;

import java.util.List;

public class GiftRankAdapter extends BaseRecyclerAdapter<GiftRank> {


    public GiftRankAdapter(Activity context, List<GiftRank> data) {
        super(data);
        this.context = context;
    }

    /**
     * The activity passed in at construction; the holders themselves use rootView's context.
     */
    private Activity context;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GiftRank giftRank = getItem(position);
        // isHost is always false here, so every row gets a white background and a rank number.
        viewHolder.bind(giftRank, false, position);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_gift_rank;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.nicknameView)
        NicknameView nicknameView;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_gift)
        ImageView ivGift;
        @BindView(R.id.rootView)
        RelativeLayout rootView;

        /**
         * The entry shown by this holder, replaced on each bind. goProfile reads it, so a tap
         * always targets the user currently displayed.
         */
        private GiftRank gift;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_avatar)
        public void goProfile() {
            // A tap before the first bind has no entry to open and is ignored.
            if (gift == null)
                return;
            PersonalPageActivity.launcher.start(rootView.getContext(), gift.getUserid());
        }

        public void bind(GiftRank data, boolean isHost, int position) {
            this.gift = data;
            String nameStr;
            // Host rows get a grey background and no rank prefix. The background is set in both
            // branches because recycled holders keep their previous color.
            if (isHost) {
                rootView.setBackgroundColor(Color.parseColor("#efefef"));
                nameStr = data.getNickname();
            } else {
                rootView.setBackgroundColor(Color.WHITE);
                // The position is zero-based, so position 2 with nickname "Ann" gives "3.Ann". The
                // integer addition runs before the string concatenation.
                nameStr = position + 1 + "." + data.getNickname();
            }

            //头像
            ImageLoader.with(ivAvatar)
                    .displayCircle(ivAvatar,
                            R.drawable.img_head_middle,
                            ImageResize.TINY.resize(data.getHeadphoto()));
            nicknameView.setUserInfo(nameStr, data.getVip(), data.getUserlevel());

            //label 描述
            tvDesc.setText(StringUtils.formatNumber(data.getSpent_coins(), null));
            // Visibility is set in both branches, so a recycled row whose earlier entry had a gift
            // image does not keep showing it.
            if (data.getMaxGift() != null && data.getMaxGift().getImgurl() != null) {
                ivGift.setVisibility(View.VISIBLE);
                ImageLoader.with(ivAvatar).displayNoTransform(ivGift, 0, data.getMaxGift().getImgurl());
            } else {
                ivGift.setVisibility(View.GONE);
            }
        }
    }
}
