package com.selvivex.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvivex.convenientbanner.adapter.BannerAdapter;
import com.selvivex.convenientbanner.holder.HolderCreator;
import com.selvivex.convenientbanner.listener.OnItemClickListener;
import com.selvivex.convenientbanner.listener.PageIndicatorListener;
import com.selvivex.convenientbanner.view.CBLoopViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Banner of pages that can loop endlessly and turn by itself: a CBLoopViewPager with a row of
 * page indicator images over its bottom. Pages are made by the holders of a HolderCreator.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    protected CBLoopViewPager viewPager;
    protected ViewGroup loPageTurningPoint;
    protected TurnTask turnTask;

    private BannerAdapter<T> pageAdapter;
    private List<T> items = new ArrayList<>();
    private final ArrayList<ImageView> indicators = new ArrayList<>();
    private int[] pageIndicatorIds;
    private PageIndicatorListener pageIndicatorListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean canLoop = true;
    /**
     * Whether auto turning is on; it pauses while the banner is touched.
     */
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime;

    public ConvenientBanner(Context context) {
        super(context);
        initView(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds the pager and the indicator row; a subclass may inflate its own layout instead, then
     * it assigns viewPager and loPageTurningPoint, calls initViewPager and makes turnTask.
     */
    protected void initView(Context context) {
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        rowParams.addRule(CENTER_HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        rowParams.bottomMargin = margin;
        addView(indicatorRow, rowParams);
        loPageTurningPoint = indicatorRow;

        initViewPager();
        turnTask = new TurnTask(this);
    }

    /**
     * Passes page changes on as item indexes, to the indicators and to the listener set with
     * setOnPageChangeListener.
     */
    protected void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(toItemIndex(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int index = toItemIndex(position);
                if (pageIndicatorListener != null) {
                    pageIndicatorListener.onPageSelected(index);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(index);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int toItemIndex(int position) {
        return pageAdapter == null ? position : pageAdapter.getRealPosition(position);
    }

    /**
     * Shows one page per item, made by the creator's holders, starting at the first item.
     */
    public ConvenientBanner<T> setPages(HolderCreator creator, List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        pageAdapter = new BannerAdapter<>(creator, new CopyOnWriteArrayList<>(this.items));
        pageAdapter.setCanLoop(canLoop);
        pageAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pageAdapter);
        if (pageIndicatorIds != null) {
            setPageIndicator(pageIndicatorIds);
        }
        viewPager.setCurrentItem(getStartPage(), false);
        return this;
    }

    /**
     * With looping, a page in the middle that shows the first item, so both directions can turn.
     */
    private int getStartPage() {
        int realCount = pageAdapter == null ? 0 : pageAdapter.getRealCount();
        if (!canLoop || realCount == 0) {
            return 0;
        }
        int middle = pageAdapter.getCount() / 2;
        return middle - middle % realCount;
    }

    /**
     * Shows one indicator image per item: ids[0] for the other pages, ids[1] for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        pageIndicatorIds = ids;
        loPageTurningPoint.removeAllViews();
        indicators.clear();
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        int current = toItemIndex(viewPager.getCurrentItem());
        for (int i = 0; i < items.size(); i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(padding, 0, padding, 0);
            indicator.setImageResource(i == current ? ids[1] : ids[0]);
            indicators.add(indicator);
            loPageTurningPoint.addView(indicator);
        }
        pageIndicatorListener = new PageIndicatorListener(indicators, ids);
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) loPageTurningPoint.getLayoutParams();
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        loPageTurningPoint.setLayoutParams(params);
        return this;
    }

    /**
     * Turns looping on or off; the pages start again at the first item.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter != null) {
            pageAdapter.setCanLoop(canLoop);
            // Set again, since the page count changes with looping.
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(getStartPage(), false);
        }
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        viewPager.setOnItemClickListener(listener);
        return this;
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds.
     */
    public ConvenientBanner<T> startAutoScroll(long autoTurningTime) {
        if (turning) {
            stopAutoScroll();
        }
        canTurn = true;
        turning = true;
        this.autoTurningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopAutoScroll() {
        turning = false;
        canTurn = false;
        removeCallbacks(turnTask);
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public ViewGroup getLoPageTurningPoint() {
        return loPageTurningPoint;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto turning pauses while a finger is down and goes on when it is lifted.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                turning = true;
                removeCallbacks(turnTask);
                postDelayed(turnTask, autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                turning = false;
                removeCallbacks(turnTask);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    /**
     * Where the indicator row sits along the bottom.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Turns the banner one page on and schedules itself again while auto turning is on. It holds
     * the banner weakly, so a pending turn does not keep a closed page alive.
     */
    public static class TurnTask implements Runnable {
        private final WeakReference<ConvenientBanner> reference;

        public TurnTask(ConvenientBanner banner) {
            this.reference = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ConvenientBanner banner = reference.get();
            if (banner != null && banner.viewPager != null && banner.turning) {
                banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1);
                banner.postDelayed(banner.turnTask, banner.autoTurningTime);
            }
        }
    }
}
