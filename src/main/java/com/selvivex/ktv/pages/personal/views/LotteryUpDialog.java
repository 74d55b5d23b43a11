package com.selvivex.ktv.pages.personal.views;

import android.widget.TextView;

import butterknife.BindView;

public class LotteryUpDialog {
    /**
     * Fields are filled by LotteryUpDialog_ViewBinding and set back to null on unbind.
     */
    @BindView
    TextView tvDesc;
    @BindView
    TextView tvGo;
}
