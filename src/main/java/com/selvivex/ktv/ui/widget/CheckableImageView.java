/*
 * An image view that implements Checkable by showing one drawable resource when checked and
 * another when unchecked. Attributes set both resources and the starting state; setChecked swaps
 * the image, then tells the listener.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.selvivex.ktv.ResourceIds.StyleableAttrs;
import com.selvivex.sing.R;

public class CheckableImageView extends AppCompatImageView implements Checkable {
    /**
     * Resource ids of the two images; 0 when the attribute is absent or when the view is built
     * without attributes.
     */
    int checkedRes;
    int uncheckedRes;
    boolean checked;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CheckableImageView);
        if (typedArray.hasValue(R.styleable.CheckableImageView_checkable_imageOn)) {
            checkedRes = typedArray.getResourceId(R.styleable.CheckableImageView_checkable_imageOn, 0);
        }
        if (typedArray.hasValue(R.styleable.CheckableImageView_checkable_imageOff)) {
            uncheckedRes = typedArray.getResourceId(R.styleable.CheckableImageView_checkable_imageOff, 0);
        }
        checked = typedArray.getBoolean(R.styleable.CheckableImageView_checkable_checked, false);
        typedArray.recycle();
        updateImageRes();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImageRes();
        if (checkedChangeListener != null) {
            // The listener receives null as the button, since this view is not a CompoundButton.
            // It fires on every call, even when the state is unchanged.
            checkedChangeListener.onCheckedChanged(null, isChecked());
        }
    }

    private void updateImageRes() {
        if (checked) {
            setImageResource(checkedRes);
        } else {
            setImageResource(uncheckedRes);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Changing a resource does not redraw; the new image appears on the next setChecked or toggle.
     */
    public void setCheckedRes(int checkedRes) {
        this.checkedRes = checkedRes;
    }

    public void setUncheckedRes(int uncheckedRes) {
        this.uncheckedRes = uncheckedRes;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        checkedChangeListener = l;
    }
}
