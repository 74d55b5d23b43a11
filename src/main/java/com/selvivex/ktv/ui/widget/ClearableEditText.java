/*
 * An EditText with a clear icon that keeps its own touch and focus handling and chains listeners
 * set by callers after it. The setter overrides only store those listeners, while initView
 * registers the view itself through super. The icon shows only while the field is focused and
 * non-empty, and clearing notifies an optional OnClearListener.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selvivex.ktv.utils.TextWatcherAdapter;
import com.selvivex.sing.R;

public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {
    public interface OnClearListener{
        void onClear();
    }

    private Drawable clearDrawable;
    private OnClearListener listener;
    private OnTouchListener userTouchListener;
    private OnFocusChangeListener userFocusListener;

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Stored rather than installed, so this view's onTouch keeps running and passes unhandled
        // events on.
        userTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        userFocusListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            // The hit zone is the icon width plus the right padding: with a width of 300, padding
            // of 12 and an icon of 24, it is any x above 264.
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth());
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if(listener != null) {
                        listener.onClear();
                    }
                }
                // Every event inside the zone is consumed, so the field does not react there; only
                // ACTION_UP clears the text and notifies.
                return true;
            }
        }
        if (userTouchListener != null) {
            if (userTouchListener.onTouch(v, event)) {
                return true;
            }
        }
        // Returning false lets EditText's own touch handling run.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(getText().toString()));
        } else {
            setClearIconVisible(false);
        }
        if (userFocusListener != null) {
            // The caller's focus listener runs after the icon has been updated.
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void initView() {
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_edit_clear);
        }
        // setCompoundDrawables uses the bounds as given, so they are set once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls go through super so they bypass the overrides above, which only record callers'
        // listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFocused()) {
                    setClearIconVisible(!TextUtils.isEmpty(s.toString()));
                }
            }
        });
    }


    protected void setClearIconVisible(boolean visible) {
        Drawable rightIcon = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }
}
