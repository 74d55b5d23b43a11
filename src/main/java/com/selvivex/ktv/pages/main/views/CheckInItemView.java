package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One day of the check-in row, shown as a round marker. NewCheckInView
 * draws the path between the days from the markers' positions (getCheckedView).
 */
public class CheckInItemView extends LinearLayout {

    private View checkedView;
    private GradientDrawable markerDrawable;

    public CheckInItemView(Context context) {
        this(context, null);
    }

    public CheckInItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int size = (int) (24 * getResources().getDisplayMetrics().density);
        markerDrawable = new GradientDrawable();
        markerDrawable.setShape(GradientDrawable.OVAL);
        checkedView = new View(context);
        checkedView.setBackground(markerDrawable);
        addView(checkedView, new LayoutParams(size, size));
        updateMarker();
    }

    /**
     * The day's marker; its bounds are relative to this view.
     */
    public View getCheckedView() {
        return checkedView;
    }

    private void updateMarker() {
        // The colour of the checked path in NewCheckInView.
        markerDrawable.setColor(Color.parseColor("#E7AE55"));
    }
}
