/*
 * Fills NewbieRewardDialog's image and text fields from a source view by id, and nulls them on
 * unbind, which may succeed only once.
 */
package com.selvivex.ktv.pages.main.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class NewbieRewardDialog_ViewBinding implements Unbinder {
    private NewbieRewardDialog target;

    public NewbieRewardDialog_ViewBinding(NewbieRewardDialog target, View source) {
        this.target = target;

        // Both ids are required. A missing view or a view of the wrong type makes the constructor
        // throw with the field's name in the message.
        target.ivReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'ivReward'", ImageView.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    }

    @Override
    public void unbind() {
        NewbieRewardDialog target = this.target;
        // Clearing target before the fields makes any later unbind call throw rather than null the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivReward = null;
        target.tvReward = null;
    }
}
