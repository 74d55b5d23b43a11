/*
 * Holds the reward image and text views, which NewbieRewardDialog_ViewBinding fills by id.
 */
package com.selvivex.ktv.pages.main.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selvivex.sing.R;

public class NewbieRewardDialog {
    @BindView(R.id.iv_reward)
    ImageView ivReward;
    @BindView(R.id.tv_reward)
    TextView tvReward;
}
