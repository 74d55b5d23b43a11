/*
 * Draws a seven-day check-in track. The layout holding seven CheckInItemView children is inflated
 * into this view, and the children are kept in day order. In onDraw, the view strokes the path
 * that links their checked views, drawing each segment gold once checkedCount reaches that
 * segment's threshold and gray otherwise. onFinishInflate must run before onDraw, because it fills
 * the list and creates the paints and insets that onDraw reads.
 */
package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class NewCheckInView extends FrameLayout {
    /**
     * Items in day order, with index 0 for day 1. onDraw reads them by fixed indexes 0 to 6, so
     * all seven must be present.
     */
    List<CheckInItemView> checkInItems;
    @BindView(R.id.civ_day1)
    CheckInItemView civDay1;
    @BindView(R.id.civ_day2)
    CheckInItemView civDay2;
    @BindView(R.id.civ_day3)
    CheckInItemView civDay3;
    @BindView(R.id.civ_day4)
    CheckInItemView civDay4;
    @BindView(R.id.civ_day5)
    CheckInItemView civDay5;
    @BindView(R.id.civ_day6)
    CheckInItemView civDay6;
    @BindView(R.id.civ_day7)
    CheckInItemView civDay7;

    Paint grayPaint, checkedPaint;
    /**
     * Pixel offsets derived from 7 dp and 2 dp. They move each segment end down from a checked
     * view's top and in from its side edge.
     */
    int verticalInset;
    int horizontalInset;

    public NewCheckInView(Context context) {
        super(context);
        // A view built in code is never inflated from XML, so the framework never calls
        // onFinishInflate; calling it here inflates the children and sets up the paints. The two
        // attrs constructors rely on the framework's call after XML inflation instead.
        onFinishInflate();
    }

    public NewCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With this view as root and attached, inflate adds the layout's views as children and
        // returns this view, so ButterKnife finds the seven ids among them.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_checkin_new, this));
        checkInItems = new ArrayList<>();
        checkInItems.add(civDay1);
        checkInItems.add(civDay2);
        checkInItems.add(civDay3);
        checkInItems.add(civDay4);
        checkInItems.add(civDay5);
        checkInItems.add(civDay6);
        checkInItems.add(civDay7);
        grayPaint = new Paint();
        checkedPaint = new Paint();
        grayPaint.setColor(Color.parseColor("#E9E9E9"));
        checkedPaint.setColor(Color.parseColor("#E7AE55"));
        grayPaint.setStrokeWidth(5);
        checkedPaint.setStrokeWidth(5);
        grayPaint.setStyle(Paint.Style.STROKE);
        checkedPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setAntiAlias(true);
        checkedPaint.setAntiAlias(true);
        verticalInset = DisplayUtils.dpToPx(7);
        horizontalInset = DisplayUtils.dpToPx(2);
        // FrameLayout skips onDraw by default, so without this call the path would never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each point adds the item's position in this view to the checked view's edge inside the
        // item, giving coordinates in this view's space. The y value sits verticalInset below the
        // checked view's top.
        int day1_x1 = checkInItems.get(0).getLeft() + checkInItems.get(0).getCheckedView().getRight() - horizontalInset;
        int day1_y1 = checkInItems.get(0).getTop() + checkInItems.get(0).getCheckedView().getTop() + verticalInset;

        int day2_x1 = checkInItems.get(1).getLeft() + checkInItems.get(1).getCheckedView().getLeft() + horizontalInset;
        int day2_y1 = checkInItems.get(1).getTop() + checkInItems.get(1).getCheckedView().getTop() + verticalInset;
        int day2_x2 = checkInItems.get(1).getLeft() + checkInItems.get(1).getCheckedView().getRight() - horizontalInset;
        int day2_y2 = checkInItems.get(1).getTop() + checkInItems.get(1).getCheckedView().getTop() + verticalInset;

        int day3_x1 = checkInItems.get(2).getLeft() + checkInItems.get(2).getCheckedView().getLeft() + horizontalInset;
        int day3_y1 = checkInItems.get(2).getTop() + checkInItems.get(2).getCheckedView().getTop() + verticalInset;
        int day3_x2 = checkInItems.get(2).getLeft() + checkInItems.get(2).getCheckedView().getRight() - horizontalInset;

        int arcLeft_x = checkInItems.get(3).getLeft() + checkInItems.get(3).getCheckedView().getRight() - horizontalInset;
        int arcLeft_y = checkInItems.get(3).getTop() + checkInItems.get(3).getCheckedView().getTop() + verticalInset;
        int arcRight_x = checkInItems.get(3).getLeft() + checkInItems.get(3).getCheckedView().getLeft() + horizontalInset;
        int arcRight_y = checkInItems.get(3).getTop() + checkInItems.get(3).getCheckedView().getTop() + verticalInset;

        int day5_x1 = checkInItems.get(4).getLeft() + checkInItems.get(4).getCheckedView().getRight() - horizontalInset;
        int day5_y1 = checkInItems.get(4).getTop() + checkInItems.get(4).getCheckedView().getTop() + verticalInset;
        int day5_x2 = checkInItems.get(4).getLeft() + checkInItems.get(4).getCheckedView().getLeft() + horizontalInset;
        int day5_y2 = checkInItems.get(4).getTop() + checkInItems.get(4).getCheckedView().getTop() + verticalInset;

        // Leftmost x of the half circle drawn around day 6. day6_y1 is the y of that circle's
        // center.
        int day6_x2 = checkInItems.get(5).getLeft() + checkInItems.get(5).getCheckedView().getRight() - verticalInset;
        int day6_y1 = checkInItems.get(5).getTop() + checkInItems.get(5).getCheckedView().getTop() + verticalInset;
        int day6_y2 = checkInItems.get(5).getTop() + checkInItems.get(5).getCheckedView().getBottom() - verticalInset;

        int day7_x1 = checkInItems.get(6).getLeft() + checkInItems.get(6).getCheckedView().getLeft() + horizontalInset;
        int day7_y1 = checkInItems.get(6).getTop() + checkInItems.get(6).getCheckedView().getTop() + verticalInset;

        // The x of the half circle's center, where the day 5 line ends and the day 7 line starts,
        // so both lines meet the arc's top and bottom points.
        int curveend_x = computeCurveEndX(day6_y1, day6_x2, day5_y1, day7_y1);
        // A checkedCount of 3 colors the day 1–2 line, the day 2–3 line and the arc to day 4, and
        // leaves the rest gray. A count of 0 leaves everything gray, and 6 or more makes
        // everything gold.
        canvas.drawLine(day1_x1, day1_y1, day2_x1, day2_y1, checkedCount >= 1 ? checkedPaint : grayPaint);
        canvas.drawLine(day2_x2, day2_y2, day3_x1, day3_y1, checkedCount >= 2 ? checkedPaint : grayPaint);
        // Angles run clockwise from the positive x axis, so starting at -60 with a 120-degree
        // sweep draws the right-hand third of the circle. createCurveBounds puts its ends at
        // day3_x2 on the day 3 and day 4 rows.
        canvas.drawArc(createCurveBounds(day3_y1, day3_x2, arcLeft_y, arcLeft_x), -60, 120, false, checkedCount >= 3 ? checkedPaint : grayPaint);
        canvas.drawLine(arcRight_x, arcRight_y, day5_x1, day5_y1, checkedCount >= 4 ? checkedPaint : grayPaint);
        canvas.drawLine(day5_x2, day5_y2, curveend_x, day5_y1, checkedCount >= 5 ? checkedPaint : grayPaint);
        RectF rectF = createCornerBounds(day6_y1, day6_x2, day5_y1, day7_y1);
        // The half circle is split at its leftmost point. The upper quarter (180 to 270 degrees)
        // belongs to segment 5 with the day 5 line, and the lower quarter (90 to 180) belongs to
        // segment 6 with the day 7 line.
        canvas.drawArc(rectF, 180, 90, false, checkedCount >= 5 ? checkedPaint : grayPaint);
        canvas.drawArc(rectF, 90, 90, false, checkedCount >= 6 ? checkedPaint : grayPaint);
        canvas.drawLine(curveend_x, day7_y1, day7_x1, day7_y1, checkedCount >= 6 ? checkedPaint : grayPaint);
    }

    private RectF createCurveBounds(int top, int right, int bottom, int left) {
        // The arc spans 120 degrees over the vertical chord from top to bottom:
        // chord = 2R * sin(60), and the center lies chord / (2 * tan(60)) from the chord
        final double raduis_top = Math.sin(Math.PI / 3) * 2;
        final double radius_left = Math.tan(Math.PI / 3) * 2;

        int height = bottom - top;
        float radius = (float) (height / raduis_top);
        // rectLeft + radius is the center x, which lies height / (2 tan 60) left of right. Because
        // radius * cos 60 equals that same offset, both arc ends land exactly on x = right. For
        // example, a height of 120 gives a radius of about 69.3 and an offset of about 34.6.
        float rectLeft = (float) ((right - radius) - height / radius_left);
        // height / 2 is integer division. If bottom equals top, the radius is 0 and the rect
        // collapses to the point (right, top).
        float rectTop = top + height / 2 - radius;

        return new RectF(rectLeft, rectTop, rectLeft + radius * 2, radius * 2 + rectTop);
    }

    /**
     * Here bottom and left carry the y values of the day 5 and day 7 rows. The circle's center is
     * (right + radius, top), so its leftmost point is (right, top).
     */
    private RectF createCornerBounds(int top, int right, int bottom, int left) {
        // Half circle over the vertical distance from bottom to left: chord = 2R * sin(90)
        final double raduis_top = Math.sin(Math.PI / 2) * 2;

        // Example: a bottom of 100 and a left of 300 give a radius of 100. With top 200 and right
        // 50, the rect is (50, 100, 250, 300), which puts the circle's top and bottom on y 100 and
        // y 300.
        float radius = (float) ((left - bottom) / raduis_top);
        float centerX = right;
        float centerY = top - radius;

        return new RectF(centerX, centerY, centerX + radius * 2, centerY + radius *2);
    }

    private int computeCurveEndX(int top, int right, int bottom, int left) {
        // Same radius as the corner arc in createCornerBounds
        final double raduis_top = Math.sin(Math.PI / 2) * 2;

        float radius = (float) ((left - bottom) / raduis_top);

        // cos(pi/2) is about 6e-17 as a double, so the result is right + radius truncated to an
        // int, which is the corner circle's center x.
        return (int) (right + radius - radius * Math.cos(Math.PI/2));
    }

    /**
     * Compared by onDraw against thresholds 1 to 6. This class never sets it or requests a redraw,
     * so a new value appears only on the next draw pass.
     */
    int checkedCount;
}
