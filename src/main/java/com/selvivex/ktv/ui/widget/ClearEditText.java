/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. A tap on that icon area empties the text. The view listens to its own focus and text
 * changes to keep the icon in step, and it also offers a horizontal shake animation.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.selvivex.sing.R;

/**
 *带有删除按钮焦点改变动画的输入框
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 一键去除内容的图片
     */
    private Drawable clearDrawable;

    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 本例出现了getCompoundDrawables()，这个方法是获取Textview的上下左右的图片，0123分别对应左上右下
     */
    private void initView() {
        // An icon set in XML as the right drawable is reused; otherwise the bundled resource is
        // loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clear_et_clear);
        }
        // setCompoundDrawables draws each drawable with the bounds it already has, so the icon's
        // bounds are set here, once, to its natural size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置文本改变的监听
        addTextChangedListener(this);
    }

    /**
     * 用抬起的位置来模拟点击事件：当抬起的位置在 EditText的宽度 - 右侧总内边距 和 EditText的宽度之间，
     * 我们就去设置EditText的内容为空
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Acts only while the icon is shown. The hit area runs from the start of the right
            // compound padding, which covers the icon and the padding, to the right edge.
            if (getCompoundDrawables()[2] != null) {
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < getWidth());
                if (touchable) {
                    // Clearing triggers onTextChanged, which hides the icon again; the event is
                    // still passed on to super.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // hasFocus is stored first because onTextChanged reads it, so typing into an unfocused
            // field never shows the icon.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Keeps the left, top and bottom drawables unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.startAnimation(createShakeAnimation(5));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public static Animation createShakeAnimation(int counts) {
        // CycleInterpolator makes the view swing up to 10 px either side of its start, counts
        // times within 1000 ms, so setShakeAnimation gives five swings.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
