/*
 * Shows a paged gift picker: a ViewPager whose pages are 4-column RecyclerView grids of up to 8
 * gifts each, plus a dot indicator, a balance label and either a rank label or a recipient row.
 * setGifts copies the incoming list into the shared gifts field and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt, and each one gets its own
 * adapter over a copied slice of that list. Cells are square and sized from the screen width. Taps
 * go to the single SingleCallback set through setGiftItemClickListener.
 */
package com.selvivex.ktv.pages.gift.view;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.ext.emotion.view.ui.CircleIndicator;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.pages.gift.model.Gift;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 礼物面板
 */
public class GiftListPanelView extends FrameLayout {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_giftRank)
    TextView tvGiftRank;
    @BindView(R.id.rl_gift_send_who)
    RelativeLayout rlGiftWho;
    @BindView(R.id.tv_gift_who_name)
    TextView tvGiftWho;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Null until setGiftItemClickListener is called; onClick invokes it directly, so it must be
     * set before any cell can be tapped.
     */
    private SingleCallback<Gift> itemClickListener;
    /**
     * Side length in pixels of one square cell, computed once in onFinishInflate; both the cell
     * layout params and the pager height depend on it.
     */
    private int itemSize;

    /**
     * Backing list for all pages. It is cleared and refilled in place rather than replaced, and
     * pages read copied slices of it through getPageItems.
     */
    private ArrayList<Gift> gifts = new ArrayList<>();
    private GiftPageAdapter pagerAdapter;

    public GiftListPanelView(Context context) {
        super(context);
        // Code-only construction involves no XML inflation, so this constructor calls
        // onFinishInflate itself to build and bind the children; the XML constructors rely on the
        // framework to make that call.
        onFinishInflate();
    }

    public GiftListPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftListPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Adds the panel layout as children of this view; this must happen before ButterKnife.bind
        // can find the ids.
        inflate(getContext(), R.layout.v_gift_panel, this);
        ButterKnife.bind(this, this);

        // Must run before resizePager, which reads itemSize to set the pager height.
        itemSize = computeItemSize();

        resizePager();

        // The adapter is created only after binding, because viewPager is null until
        // ButterKnife.bind has run.
        pagerAdapter = new GiftPageAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setIndicatorNor(R.drawable.img_gift_dot);
        indicator.setIndicatorSel(R.drawable.img_gift_dot_selected);
        indicator.setViewPager(viewPager);
    }

    public void showGiftRank() {
        tvGiftRank.setVisibility(VISIBLE);
        rlGiftWho.setVisibility(GONE);
    }

    public void hideGiftControls() {
        tvGiftRank.setVisibility(GONE);
        rlGiftWho.setVisibility(GONE);
    }

    public void showGiftWho() {
        tvGiftRank.setVisibility(GONE);
        rlGiftWho.setVisibility(VISIBLE);
    }

    public void setBalance(final int balance) {
        // A negative balance is treated as not yet known and shows the loading text, e.g. -1 shows
        // the loading tip while 1500 is passed to StringUtils.formatCount.
        if (balance < 0) {
            tvBalance.setText(R.string.Common_Loading_Tips);
        } else {
            tvBalance.setText(StringUtils.formatCount(balance));
        }
    }

    public void setGiftWho(String name) {
        tvGiftWho.setText(name);
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts.clear();
        // A null list simply leaves the panel empty.
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
        // With POSITION_NONE this destroys and recreates every page, so each one gets a fresh
        // slice of the new list.
        pagerAdapter.notifyDataSetChanged();
    }

    public void setGiftItemClickListener(SingleCallback<Gift> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public TextView getTvGiftRank() {
        return tvGiftRank;
    }

    public TextView getTvRecharge() {
        return tvRecharge;
    }

    public RelativeLayout getRlGiftWho() {
        return rlGiftWho;
    }

    private void resizePager() {
        // Two rows of cells plus 25dp rounded up; e.g. an itemSize of 262 px gives 524 px plus
        // that extra space.
        int height = itemSize * 2 + DisplayUtils.dpToPxCeil(getContext(), 25f);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
    }

    private int computeItemSize() {
        // Screen width minus a 10dip inset, split across 4 columns and floored; e.g. a 1080 px
        // width with a 30 px inset gives 1050 / 4 = 262.5, which floors to 262.
        float price = (getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip)) / 4f;
        return (int) Math.floor(price);
    }

    // Each page holds up to 8 gifts in a 4-column grid.
    class GiftPageAdapter extends PagerAdapter {

        /**
         * Keeps up to 3 released page grids for reuse by instantiateItem; a release beyond that
         * capacity is not kept.
         */
        Pools.Pool<RecyclerView> viewPool = new Pools.SimplePool<>(3);

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = viewPool.acquire();
            // Only a newly created grid gets the layout manager and decoration; a pooled grid
            // already has both, and adding the decoration again would stack its spacing.
            if (recyclerView == null) {
                recyclerView = new RecyclerView(getContext());
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                recyclerView.addItemDecoration(new GiftItemDecoration(getContext()));
            }
            // A new adapter over this page's slice is set every time, so a reused grid shows the
            // gifts for its new position.
            recyclerView.setAdapter(new GiftItemAdapter(getPageItems(position)));
            // A pooled view may still be attached to a parent, and addView refuses a view that
            // already has one, so it is detached first.
            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(recyclerView);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the grid fills the width and wraps its
            // rows in height.
            container.addView(recyclerView, new ViewGroup.LayoutParams(-1, -2));
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RecyclerView recyclerView = (RecyclerView) object;
            container.removeView(recyclerView);
            // The grid goes back to the pool only after it has been removed from the container.
            viewPool.release(recyclerView);
        }

        @Override
        public int getCount() {
            int num = gifts.size();
            // Ceiling division by 8: 16 gifts give 2 pages, 17 give 3, and 0 gives 0.
            return num % 8 == 0 ? num / 8 : num / 8 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone so that notifyDataSetChanged rebuilds all of them; this is
            // how new gift data reaches pages that already exist.
            return POSITION_NONE;
        }

        private List<Gift> getPageItems(int position) {
            int startIndex = position * 8;
            // A position past the data gets an empty grid instead of an out-of-range subList call.
            if (startIndex >= gifts.size()) {
                return Collections.emptyList();
            }
            int endIndex = startIndex + 8;
            // The end index is clamped to the list size; e.g. 13 gifts at position 1 gives indices
            // 8 to 13, which is five gifts.
            if (endIndex > gifts.size()) {
                endIndex = gifts.size();
            }
            // The slice is copied because subList is a view backed by gifts, which setGifts clears
            // and refills in place.
            return new ArrayList<>(gifts.subList(startIndex, endIndex));
        }
    }

    /**
     * Binds one page's gifts into square cells. As an inner class it reads the panel's itemSize,
     * context and click listener.
     */
    public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.GiftViewHolder> {

        private List<Gift> gifts;

        GiftItemAdapter(List<Gift> gifts) {
            this.gifts = gifts;
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.v_gift_panel_ceil, parent, false);

            // If inflation left no layout params, new ones are created; otherwise the existing
            // ones are resized. Either way every cell ends up itemSize pixels on each side.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(itemSize, itemSize);
            } else {
                lp.width = itemSize;
                lp.height = itemSize;
            }
            view.setLayoutParams(lp);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, final int position) {
            holder.bind(gifts.get(position));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            @BindView(R.id.iv_giftPic)
            ImageView ivGiftPic;
            @BindView(R.id.tv_giftName)
            TextView tvGiftName;
            @BindView(R.id.tv_coins)
            TextView tvCoins;
            @BindView(R.id.iv_freeFlag)
            ImageView ivFreeFlag;
            @BindView(R.id.tv_freeCount)
            TextView tvFreeCount;
            @BindView(R.id.ll_free)
            LinearLayout llFree;
            /**
             * The gift most recently bound to this holder, used by onClick; it is null until the
             * first bind.
             */
            private Gift gift;

            GiftViewHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            public void bind(Gift gift) {
                this.gift = gift;
                // For superfan gifts only the clicked gift is updated; no image, name or price is
                // set on the cell.
                if (gift.isSuperFan()) {
                    return;
                }
                ImageLoader.with(GiftListPanelView.this.getContext())
                        .displayNoTransform(ivGiftPic, 0, gift.getImage());

                tvGiftName.setText(gift.getName());

                // A positive free count shows the free row, e.g. "x3", and hides the coin price; a
                // count of zero or less shows the coin price instead.
                if (gift.getFreenum() > 0) {
                    tvCoins.setVisibility(GONE);
                    llFree.setVisibility(VISIBLE);
                    tvFreeCount.setText("x" + String.valueOf(gift.getFreenum()));
                } else {
                    tvCoins.setVisibility(VISIBLE);
                    llFree.setVisibility(GONE);
                    tvCoins.setText(String.valueOf(gift.getCoins()));
                }
            }

            @Override
            public void onClick(View view) {
                // Ignores taps that arrive before bind has run.
                if (gift == null) {
                    return;
                }
                itemClickListener.onCallback(gift);
            }
        }
    }

    public void refreshGifts() {
        pagerAdapter.notifyDataSetChanged();
    }
}
