/*
 * Adds a one-time hook to the base fragment: onFirstUserVisible runs the first time
 * setUserVisibleHint leaves the hint true.
 */
package com.selvivex.app.common.fragment;

import com.selvivex.app.common.callback.AppCallbacks;

/**
 * 需要使用UserVisible的Fragment的基类
 */
public abstract class UserVisibleBaseFragment extends SelvivexBaseFragment implements AppCallbacks {
    private boolean firstLoad = true;

    /**
     * 首次对用户可见时调用
     */
    public abstract void onFirstUserVisible();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs even when the base class ignored the hint for lack of a root view. firstLoad
        // is never reset, so onFirstUserVisible fires only once per instance, even if the view is
        // rebuilt.
        if (getUserVisibleHint()) {
            if (firstLoad) {
                firstLoad = false;
                onFirstUserVisible();
            }
        }
    }
}
