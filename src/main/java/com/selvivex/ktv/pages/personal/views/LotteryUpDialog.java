/*
 * Holds two text views that ButterKnife fills by resource id through LotteryUpDialog_ViewBinding.
 */
package com.selvivex.ktv.pages.personal.views;

import android.widget.TextView;

import butterknife.BindView;

import com.selvivex.sing.R;

public class LotteryUpDialog {
    @BindView(R.id.tv_task_done_desc)
    TextView tvDesc;
    @BindView(R.id.tv_go)
    TextView tvGo;
}
