/*
 * A line with an optional left icon, a main text and a right text that can carry an arrow drawable
 * at its right end. initDefaults sets the default pixel sizes, colours, icon gap and arrow. The
 * attribute constructors then override these with any styled attributes that are set.
 * onFinishInflate inflates the inner layout, finds the three views and pushes all stored values
 * into them. Each setter stores its value and reapplies it at once, so setters work only after
 * onFinishInflate has found the views; the code-only constructor calls onFinishInflate itself for
 * that reason.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

/**
 * Used for lines that consist of a left icon, a main text and a right detail.
 */
public class IconTextLineView extends FrameLayout {

    private ImageView iconView;
    private TextView mainTextView;
    private TextView rightTextView;
    private DisplayMetrics displayMetrics;
    private Resources resources;

    private Drawable icon;
    private int iconPadding;
    private boolean showArrow = true;
    private Drawable arrow;
    private ColorStateList mainTextColor;
    private String mainText;
    private float mainTextSize;
    private ColorStateList rightTextColor;
    private String rightText;
    private float rightTextSize;

    public IconTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public IconTextLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public IconTextLineView(Context context) {
        super(context);
        initDefaults(context);
        // No XML inflation will call onFinishInflate for this constructor, so the inner views are
        // created here with the default values.
        onFinishInflate();
    }

    public void setMainTextSize(float mainTextSize) {
        this.mainTextSize = mainTextSize;
        updateMainText();
    }

    public void setMainTextColor(ColorStateList mainTextColor) {
        this.mainTextColor = mainTextColor;
        updateMainText();
    }

    public void setMainTextColor(int colorId) {
        // colorId is a colour resource; it is resolved to one colour that applies in every state.
        this.mainTextColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorId));
        updateMainText();
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
        updateMainText();
    }

    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
        updateRightText();
    }

    public void setRightTextColor(ColorStateList rightTextColor) {
        this.rightTextColor = rightTextColor;
        updateRightText();
    }

    public void setRightTextColor(int colorId) {
        this.rightTextColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorId));
        updateRightText();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        updateRightText();
    }

    public void setIcon(int drawable) {
        this.icon = ContextCompat.getDrawable(getContext(), drawable);
        updateIcon();
    }

    public void setIconPadding(int padding) {
        this.iconPadding = padding;
        updateIcon();
    }

    /**
     * The arrow is a compound drawable of the right text view, so changing it reapplies the right
     * text.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        updateRightText();
    }

    public void setArrow(int drawable) {
        this.arrow = ContextCompat.getDrawable(getContext(), drawable);
        updateRightText();
    }

    private void initDefaults(Context context) {
        resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        // Text sizes are kept in pixels scaled by the font scale: at a scaledDensity of 3, 14
        // becomes 42 pixels.
        mainTextSize = 14 * displayMetrics.scaledDensity;
        mainTextColor = ColorStateList.valueOf(0xff393d46);
        rightTextSize = 12 * displayMetrics.scaledDensity;
        rightTextColor = ColorStateList.valueOf(0xff727272);
        // 8 dp in pixels, truncated: at density 2.0 this is 16.
        iconPadding = (int) (8 * displayMetrics.density);
        showArrow = true;
        arrow = ContextCompat.getDrawable(context, R.drawable.arrow);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        initDefaults(context);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.StyleableAttrs.IconTextLineView,
                defStyleAttr, 0);
        // Only attributes that are actually set are visited, so every attribute not given keeps
        // its value from initDefaults.
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case R.styleable.IconTextLineView_itl_a_arrow:
                    arrow = a.getDrawable(index);
                    break;
                case R.styleable.IconTextLineView_itl_b_icon:
                    icon = a.getDrawable(index);
                    break;
                case R.styleable.IconTextLineView_itl_c_iconPadding:
                    iconPadding = a.getDimensionPixelOffset(index, 0);
                    break;
                case R.styleable.IconTextLineView_itl_d_rightText:
                    rightText = a.getString(index);
                    break;
                case R.styleable.IconTextLineView_itl_e_rightTextColor:
                    rightTextColor = a.getColorStateList(index);
                    break;
                case R.styleable.IconTextLineView_itl_f_rightTextSize:
                    // getDimension returns pixels, which matches the pixel unit used when the size
                    // is applied.
                    rightTextSize = a.getDimension(index, rightTextSize);
                    break;
                case R.styleable.IconTextLineView_itl_g_showArrow:
                    showArrow = a.getBoolean(index, showArrow);
                    break;
                case R.styleable.IconTextLineView_itl_h_mainText:
                    mainText = a.getString(index);
                    break;
                case R.styleable.IconTextLineView_itl_i_mainTextColor:
                    mainTextColor = a.getColorStateList(index);
                    break;
                case R.styleable.IconTextLineView_itl_j_mainTextSize:
                    mainTextSize = a.getDimension(index, mainTextSize);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_icon_text_line, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        mainTextView = (TextView) findViewById(R.id.tv_mainText);
        rightTextView = (TextView) findViewById(R.id.tv_right);

        updateIcon();
        updateMainText();
        updateRightText();
    }

    private void updateRightText() {
        // The size is already in pixels, so the pixel unit stops it being scaled a second time.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(rightTextColor);
        if (showArrow) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        } else {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A null text is replaced by an empty string in the field too, so it stays empty on later
        // updates.
        if (rightText == null) {
            rightText = "";
        }
        rightTextView.setText(rightText);
    }

    private void updateMainText() {
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
        mainTextView.setTextColor(mainTextColor);
        if (mainText == null) {
            mainText = "";
        }
        mainTextView.setText(mainText);
    }

    private void updateIcon() {
        // With no icon the main text margin drops to 0, so the text starts at the left edge
        // instead of leaving a gap for a hidden icon.
        if (icon == null) {
            iconView.setVisibility(GONE);
            updateMainTextMargin(0);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
            updateMainTextMargin(iconPadding);
        }
    }

    private void updateMainTextMargin(int margin) {
        // The cast requires the main text view in the inner layout to sit directly inside a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mainTextView.getLayoutParams();
        params.leftMargin = margin;
        // The params are set again so the changed margin is applied and a new layout is requested.
        mainTextView.setLayoutParams(params);
    }
}
