/*
 * Shows a placeholder fragment that only inflates empty_layout and loads no data.
 */
package com.selvivex.ktv.pages.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.sing.R;

public class EmptyFragment extends SelvivexBaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_layout, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
