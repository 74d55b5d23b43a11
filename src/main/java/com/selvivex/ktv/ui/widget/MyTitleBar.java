package com.selvivex.ktv.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.ktv.models.ActionItem;
import com.selvivex.sing.R;

/**
 * Title bar of a page: a left (back) view, the title in the middle and a right action view. The
 * left and right views carry the ids my_lefttview and my_rightview, so a page that listens to both
 * can tell them apart by view id. Until a page sets its own left listener, the left view goes back.
 */
public class MyTitleBar extends FrameLayout {

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private ImageView rightBadgeView;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_my_title_bar, this, true);
        leftView = (TextView) findViewById(R.id.my_lefttview);
        titleView = (TextView) findViewById(R.id.my_titleview);
        rightView = (TextView) findViewById(R.id.my_rightview);

        // Small red dot at the top right corner, hidden until a page shows it.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        rightBadgeView = new ImageView(context);
        rightBadgeView.setImageDrawable(dot);
        rightBadgeView.setVisibility(View.GONE);
        LayoutParams badgeParams = new LayoutParams(size, size, android.view.Gravity.TOP | android.view.Gravity.END);
        badgeParams.topMargin = size;
        badgeParams.rightMargin = size;
        addView(rightBadgeView, badgeParams);

        rightView.setVisibility(View.GONE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows only the title and the back view.
     */
    public void setSimpleMode(String title) {
        setSimpleMode(title, null, null);
    }

    /**
     * Shows the title, the back view and the given action on the right.
     */
    public void setSimpleMode(String title, ActionItem rightItem) {
        setSimpleMode(title, null, rightItem);
    }

    /**
     * Shows the title with the given left and right actions. A null left item keeps the back
     * view (which goes back); a null right item hides the right view.
     */
    public void setSimpleMode(String title, ActionItem leftItem, ActionItem rightItem) {
        setVisibility(View.VISIBLE);
        setTitle(title);
        leftView.setVisibility(View.VISIBLE);
        if (leftItem != null) {
            applyItem(leftView, leftItem);
        }
        if (rightItem != null) {
            applyItem(rightView, rightItem);
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the item's text and icon (either may be missing) on the view and sets its listeners.
     */
    private static void applyItem(TextView view, ActionItem item) {
        view.setText(item.text);
        view.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
        view.setOnClickListener(item.clickListener);
        view.setOnLongClickListener(item.longClickListener);
        if (item.longClickListener == null) {
            view.setLongClickable(false);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public ImageView getRightBadgeIV() {
        return rightBadgeView;
    }

    /**
     * Shows the given drawable as the left view instead of its text.
     */
    public void setLeftIcon(int resId) {
        leftView.setText(null);
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        leftView.setVisibility(View.VISIBLE);
    }

    public void setLeftImage(int resId) {
        setLeftIcon(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setRightText(String text) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setRightActionText(String text) {
        setRightText(text);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Colour of the left and right views.
     */
    public void setActionColor(int color) {
        leftView.setTextColor(color);
        rightView.setTextColor(color);
    }

    /**
     * Colour of all three texts.
     */
    public void setTextColor(int color) {
        setTitleColor(color);
        setActionColor(color);
    }
}
