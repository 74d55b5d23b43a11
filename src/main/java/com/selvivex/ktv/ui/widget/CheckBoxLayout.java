/*
 * A settings row with a label on the left and a selectable icon on the right, inflated into this
 * layout. XML attributes set the label text and the initial checked state, which is shown through
 * the icon's selected state.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivex.ktv.ResourceIds.StyleableAttrs;
import com.selvivex.sing.R;

public class CheckBoxLayout extends RelativeLayout {
    private ImageView icon;
    private TextView label;


    public CheckBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated, so icon and label stay null; the setters check
        // for that.
        if (isInEditMode()) {
            return;

        }
        // Because this is passed as the root, the row's views attach to this layout and the
        // returned view is this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_language, this);
        label = view.findViewById(R.id.tv_left);
        icon = view.findViewById(R.id.iv_right);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CheckBoxLayout);
        // The label text resource. A value of 0 means unset, so the inflated layout's
        // own text is kept.
        int labelResId = a.getResourceId(R.styleable.CheckBoxLayout_checkbox_label, 0);
        if (labelResId > 0) {
            label.setText(labelResId);
        }
        // The initial checked state, shown as the icon's selected state.
        boolean isChecked = a.getBoolean(R.styleable.CheckBoxLayout_checkbox_checked, false);
        a.recycle();
        setChecked(isChecked);
    }

    public void setChecked(boolean isChecked) {
        if (icon != null) {
            icon.setSelected(isChecked);
        }
    }

    public void setTextLeft(String t) {
        if (label != null) {
            label.setText(t);
        }
    }
}
