/*
 * Base fragment that caches or rebuilds its root view, runs data setup once the activity exists,
 * and passes visibility changes from setUserVisibleHint to subclass hooks once a view exists. It
 * also owns a lazily created loading dialog and clears the Handler fields the concrete class
 * declares when detached. Its AppCallbacks delegate is released on destroy. onCreateView,
 * onViewCreated and onActivityCreated are final; subclasses plug in through createView,
 * onViewReady, initData, onUserVisible and onUserInvisible.
 */
package com.selvivex.app.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selvivex.app.common.callback.AppCallbacks;
import com.selvivex.app.common.callback.AppCallbacksImpl;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.ui.widget.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.Field;

/**
 * 需要使用懒加载的Fragment的基类
 * 添加了皮肤改变监听接口的绑定
 */
public abstract class SelvivexBaseFragment extends RxFragment implements cn.feng.skin.manager.listener.IDynamicNewView, AppCallbacks {

    protected boolean userVisible;
    protected boolean activityCreated;
    protected View rootView;
    private cn.feng.skin.manager.listener.IDynamicNewView skinObserver;
    private boolean viewCreated;
    private boolean stateRestored;
    private LoadingDialog loadingDialog;

    /**
     * Delegate that does the actual release work for both release() and onDestroy.
     */
    private final AppCallbacks releasable = new AppCallbacksImpl(this);

    @Override
    public void release() {
        releasable.release();
    }

    @Override
    public boolean isFinishing(){
        // Always reports false, whatever the host's state.
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        // When shouldRebuildView returns false, the first view built is reused by every later
        // onCreateView.
        if (shouldRebuildView() || rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        // A reused rootView may still be attached to its old container, and a view with a parent
        // cannot be added to a new one, so it is detached first.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }

    /**
     * @param view               Fragment view
     * @param savedInstanceState Bundle
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 以下任一条件满足则调用onViewReady()
         */
        if (!initialized || shouldRebuildView() || rootView == null) {
            onViewReady(view, savedInstanceState);
        }
    }

    protected boolean initialized = false;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // initialized is set only after initData returns, so an exception thrown from initData
        // leaves it false.
        initData(savedInstanceState);
        initialized = true;
    }

    protected void onViewReady(View view, Bundle savedInstanceState) {
    }

    /**
     * 总是创建当前view
     *
     * @return boolean
     */
    protected boolean shouldRebuildView() {
        return true;
    }

    /**
     * 创建当前view
     *
     * @param inflater           LayoutInflater
     * @param container          ViewContainer
     * @param savedInstanceState Bundle
     * @return View
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Fragment数据的初始化
     *
     * @param savedInstanceState Bundle
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * Fragment数据的缓加载
     */
    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        stateRestored = true;
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onPause() {
        stateRestored = false;
        viewCreated = false;
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the skin interface leaves skinObserver null instead
            // of failing the attach.
            skinObserver = (cn.feng.skin.manager.listener.IDynamicNewView) context;
        } catch (ClassCastException e) {
            skinObserver = null;
        }
    }

    @Override
    public void onDetach() {
        // 清除当前fragment下的所有handle
        Field[] fields = this.getClass().getDeclaredFields();
        int length = fields.length;
        for (int i = 0; i < length; ++i) {
            Class handle = Handler.class;
            Field field = fields[i];
            if (handle.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    Object handler = field.get(this);
                    if (handler != null) {
                        ((Handler) handler).removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDetach();
    }

    /**
     * 获取加载进度框
     */
    private LoadingDialog getLoadingDialog() {
        try {
            // Any exception while creating the dialog is swallowed and null is returned, which
            // both showLoading and hideLoading skip.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCancelable(true);
            }
            return loadingDialog;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null)
            dialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        try {
            LoadingDialog dialog = getLoadingDialog();
            // Calling hideLoading before showLoading creates the dialog only to find it not
            // showing.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        releasable.release();
        super.onDestroy();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Uses the activity's own LayoutInflater, so an attached activity is required here.
        return getActivity().getLayoutInflater();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KtvLogger.info(toString(), "setUserVisibleHint == " + isVisibleToUser);
        // Hints that arrive while no root view exists are dropped, so onUserVisible and
        // onUserInvisible never run without a view.
        if (rootView == null) return;

        if (!isVisibleToUser) {
            userVisible = false;
            onUserInvisible();
        } else {
            userVisible = true;
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loading dialog, if it is showing, before the view is torn down.
        hideLoading();
        super.onDestroyView();
        // Clearing rootView makes the next onCreateView build a new one; when rebuilding is off
        // the view is kept for reuse.
        if (shouldRebuildView()) rootView = null;
        skinObserver = null;
    }
}
