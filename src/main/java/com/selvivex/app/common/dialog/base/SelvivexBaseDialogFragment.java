/*
 * Base DialogFragment that builds its content from a layout id or a custom view. Once the view
 * exists it removes the title, sets outside-touch cancel and applies an optional window animation;
 * in onStart it sizes, dims and places the window. Subclasses supply the content through
 * getLayoutId, getCustomView and initViews, and can override the hooks that return width, height,
 * dim, gravity, animation and tag. dismiss goes through dismissAllowingStateLoss, and the optional
 * OnDismissListener is told after the framework's own onDismiss.
 */
package com.selvivex.app.common.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvivex.ktv.global.LiveApplication;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

/**
 * DialogFragment基类
 */
public abstract class SelvivexBaseDialogFragment extends RxDialogFragment {

    OnDismissListener dismissListener;

    /**
     * 设置dialog的布局
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A non-positive id skips inflation; a non-null getCustomView result then replaces any
        // inflated layout, and if both are absent the fragment has no content view.
        if (getLayoutId() > 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        if (getCustomView() != null) {
            view = getCustomView();
        }
        return view;
    }

    protected abstract View getCustomView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        // The default of 0 keeps the window's own animations.
        if (dialog.getWindow() != null && getAnimationStyle() > 0)
            dialog.getWindow().setWindowAnimations(getAnimationStyle());
    }

    /**
     * 在这里面写initView的相关逻辑
     *
     * @param parent 根布局view
     */
    protected abstract void initViews(View parent);


    @Override
    public void onStart() {
        super.onStart();
        // These attributes are applied again each time onStart runs, so the overridable getters
        // are read again then.
        Window window = getDialog().getWindow();
        if (window != null) {
            //去掉Window自带的背景 防止圆角外的部分有背景色
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // With the default width on a 1080-pixel-wide screen this is 1080 × 0.8 = 864 pixels,
            // while the height stays WRAP_CONTENT.
            lp.width = getDialogWidth();
            lp.height = getDialogHeight();
            // 0 leaves what lies behind undimmed and 1 blackens it fully; the default is 0.6.
            lp.dimAmount = getDimAmount();
            lp.gravity = getGravity();
            window.setAttributes(lp);
        }
    }

    /**
     * 设置对话框的显示容器
     *
     * @return Gravity
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 重新设置window的背景需要设置的宽高的set方法
     *
     * @return 宽度
     */
    public int getDialogWidth() {
        return (int) (LiveApplication.getInstance().getScreenWidth() * 0.8f);
    }

    /**
     * 设置window背景的暗度
     *
     * @return 暗度
     */
    public float getDimAmount() {
        return 0.6f;
    }

    /**
     * 重新设置window的背景需要设置的宽高的set方法
     *
     * @return 高度
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 弹出对话框
     */
    public void showIn(FragmentManager manager) {
        // Uses getDialogTag as the fragment tag, so subclasses that do not override it all share
        // the same tag.
        show(manager, getDialogTag());
    }

    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    /**
     * 设置对话框的离开动画
     *
     * @return 动画
     */
    protected int getAnimationStyle() {
        return 0;
    }

    /**
     * 设置对话框的tag
     *
     * @return tag
     */
    public String getDialogTag() {
        return "SelvivexBaseDialogFragment";
    }

    /**
     * 设置关闭Dialog的回调
     *
     * @param listener listener
     * @return this
     */
    public SelvivexBaseDialogFragment setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is not cleared after use, so it fires on every dismissal of this instance.
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    /**
     * Dialog是否展示
     *
     * @return boolean
     */
    public boolean isDialogShowing() {
        // getDialog is null before the dialog is created and after it is torn down, so this
        // returns false in both cases.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets dismiss be called after the host has saved its state
        // without an IllegalStateException, but the dismissal may not be kept if that state is
        // restored.
        dismissAllowingStateLoss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
