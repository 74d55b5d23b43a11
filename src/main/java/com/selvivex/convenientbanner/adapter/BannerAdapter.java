/*
 * Pager adapter that shows a list of items through holders made by a HolderCreator. While looping
 * is on, it reports 300 times the real item count so the pager can scroll far in either direction.
 * Each pager position is folded to a real index by getRealPosition before a view is built and
 * bound. A CBLoopViewPager must be set with setViewPager before the pager calls finishUpdate,
 * which reads its current item after every update.
 */
package com.selvivex.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.convenientbanner.R;
import com.selvivex.convenientbanner.holder.CBViewHolder;
import com.selvivex.convenientbanner.holder.HolderCreator;
import com.selvivex.convenientbanner.view.CBLoopViewPager;

import java.util.concurrent.CopyOnWriteArrayList;

public class BannerAdapter<T> extends PagerAdapter {
    protected HolderCreator creator;
    protected CopyOnWriteArrayList<T> items;
    private boolean loopEnabled = true;
    /**
     * Multiplier for getCount while looping, so 4 items give 1200 pages.
     */
    private final int loopFactor = 300;
    private CBLoopViewPager loopViewPager;

    public BannerAdapter(HolderCreator creator, CopyOnWriteArrayList<T> items) {
        this.creator = creator;
        this.items = items;
    }

    /**
     * Folds a pager position into the item range by modulo: with 3 items, position 301 gives 1,
     * and with no items it returns 0.
     */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public int getCount() {
        return this.loopEnabled ? getRealCount() * this.loopFactor : getRealCount();
    }

    public int getRealCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is passed for reuse, so each page gets a new holder. The view itself is returned
        // as the page key, which isViewFromObject compares by identity.
        View view = getView(getRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Move off the first and last page so the pager can keep looping
        int position = this.loopViewPager.getCurrentItem();
        if (position == 0) {
            position = this.loopViewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = this.loopViewPager.getLastItem();
        }
        try {
            this.loopViewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.loopEnabled = canLoop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.loopViewPager = viewPager;
    }

    public View getView(int position, View view, ViewGroup container) {
        CBViewHolder holder;
        if (view == null) {
            holder = (CBViewHolder) this.creator.create();
            view = holder.createView(container.getContext());
            view.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (CBViewHolder) view.getTag(R.id.cb_item_tag);
        }
        // Binding is skipped for a null or empty list, which leaves the new view unbound. Position
        // must already be a real index below the list size.
        if (!(this.items == null || this.items.isEmpty())) {
            holder.bindView(container.getContext(), position, this.items.get(position));
        }
        return view;
    }
}
