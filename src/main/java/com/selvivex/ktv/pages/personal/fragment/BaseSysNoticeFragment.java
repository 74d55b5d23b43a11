/*
 * Fragment on SelvivexBaseFragment whose createView returns null and whose initData does nothing,
 * so neither a layout nor any data load comes from this class.
 */
package com.selvivex.ktv.pages.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;

public class BaseSysNoticeFragment extends SelvivexBaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
