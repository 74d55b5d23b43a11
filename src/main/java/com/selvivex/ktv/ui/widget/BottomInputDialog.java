/*
 * A bottom-anchored, full-width dialog that opens the soft keyboard on a subclass-supplied input
 * field when it gains focus, and hides the keyboard when it loses focus or closes. Once the window
 * has focus, it waits 100 ms, records the window's screen Y and starts watching layout changes on
 * the host activity's decor view. A later layout that pushes the dialog down by more than a third
 * of that starting Y closes it. Touches outside the window, allowing for the touch slop, also
 * close it. Subclasses build their content in createContentView, which runs inside this
 * constructor, so the subclass's own field initializers have not run yet.
 */
package com.selvivex.ktv.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selvivex.sing.R;

public abstract class BottomInputDialog extends Dialog implements View.OnLayoutChangeListener {

    private int[] location = new int[2];
    private int dismissOffset;
    protected Activity activity;
    private InputMethodManager inputMethodManager;

    protected abstract View createContentView();

    protected abstract EditText getInputField();

    public BottomInputDialog(Activity activity) {
        super(activity, R.style.transparentBackgroundDiaolg);
        this.activity = activity;
        setContentView(createContentView());
        applyWindowStyle();
        setCancelable(true);
        // Outside touches are handled in onTouchEvent instead, so closing goes through the
        // overridden dismiss and hides the keyboard.
        setCanceledOnTouchOutside(false);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The watch is removed on every focus change and added again only by the delayed
        // showKeyboard, so a layout pass while focus is lost cannot close the dialog.
        stopLayoutWatch();
        if (hasFocus && getWindow() != null) {
            getWindow().getDecorView().postDelayed(()->showKeyboard(), 100L);
        } else {
            hideSoftInput(getInputField());
        }
    }

    private void showKeyboard(){
        startLayoutWatch();
        showSoftInput(getInputField());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchOutside(getContext(), event)) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    // Hides the keyboard, then closes the dialog.
    @Override
    public void dismiss() {
        hideSoftInput(getInputField());
        super.dismiss();
    }

    private void startLayoutWatch() {
        if (getWindow() != null) {
            getWindow().getDecorView().getLocationOnScreen(location);
            // Example: a window top at 1800 px gives dismissOffset 600, so only a later top below
            // 2400 px closes the dialog.
            dismissOffset = location[1] / 3;
            activity.getWindow().getDecorView().addOnLayoutChangeListener(this);
        }
    }

    private void stopLayoutWatch() {
        if (getWindow() != null) {
            activity.getWindow().getDecorView().removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (getWindow() != null) {
            // location keeps the Y from the previous layout pass and is overwritten here, so each
            // move is compared with the last one, while dismissOffset stays fixed from
            // startLayoutWatch.
            int lastY = location[1];
            getWindow().getDecorView().getLocationOnScreen(location);
            int newY = location[1];
            if (lastY < newY && newY - lastY > dismissOffset) {
                // This calls the base dismiss directly, skipping the override's hideSoftInput.
                super.dismiss();
            }
        }
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_dialog_slide_from_bottom);
        }
    }

    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        Window window = getWindow();
        // Without a window, every touch counts as outside and closes the dialog.
        if (window == null) return true;
        View decorView = window.getDecorView();
        // Example: with width 1080 and slop 16, x = 1100 is outside but x = 1090 is not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void showSoftInput(EditText editText) {
        inputMethodManager.showSoftInput(editText, -1);
    }

    private void hideSoftInput(EditText editText) {
        // The window token comes from the input field, so the field must already be attached for
        // the hide to find its window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
