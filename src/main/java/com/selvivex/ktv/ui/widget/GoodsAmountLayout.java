package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvivex.sing.R;

/**
 * Quantity picker of a goods order: a reduce button, the count and an add button. The count stays
 * between 1 and the maximum; each change made with the buttons is reported to the listener.
 */
public class GoodsAmountLayout extends FrameLayout {

    View mRoot;
    TextView tvReduce;
    TextView tvCount;
    TextView tvAdd;

    private int count = 1;
    private int maxCount = Integer.MAX_VALUE;
    private boolean canChangeCount = true;
    private CountUpdateListener countUpdateListener;

    public GoodsAmountLayout(Context context) {
        this(context, null);
    }

    public GoodsAmountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_goods_amount, this, true);
        ButterKnife.bind(this);
        updateViews();
    }

    public void reduceCount() {
        if (!canChangeCount || count <= 1) {
            return;
        }
        count--;
        updateViews();
        if (countUpdateListener != null) {
            countUpdateListener.onCountUpdate(count, false);
        }
    }

    public void addCount() {
        if (!canChangeCount || count >= maxCount) {
            return;
        }
        count++;
        updateViews();
        if (countUpdateListener != null) {
            countUpdateListener.onCountUpdate(count, true);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Shows the given count as it is; the listener is not told.
     */
    public void setCount(int count) {
        this.count = count;
        updateViews();
    }

    /**
     * Upper bound for the add button; a count above it can only be reduced.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateViews();
    }

    public void setCanChangeCount(boolean canChangeCount) {
        this.canChangeCount = canChangeCount;
        updateViews();
    }

    public void setCountUpdateListener(CountUpdateListener listener) {
        this.countUpdateListener = listener;
    }

    private void updateViews() {
        tvCount.setText(String.valueOf(count));
        tvReduce.setEnabled(canChangeCount && count > 1);
        tvAdd.setEnabled(canChangeCount && count < maxCount);
    }

    /**
     * Told the new count after the add (isAdd true) or reduce button changed it.
     */
    public interface CountUpdateListener {
        void onCountUpdate(int newCount, boolean isAdd);
    }
}
