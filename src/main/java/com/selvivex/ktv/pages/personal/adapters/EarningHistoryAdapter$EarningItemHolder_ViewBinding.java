/*
 * Binds an earning-history row's icon, title, description, time and diamond-count views by id
 * under source. unbind nulls all five and refuses to run twice.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class EarningHistoryAdapter$EarningItemHolder_ViewBinding implements Unbinder {
    private EarningHistoryAdapter.EarningItemHolder target;

    public EarningHistoryAdapter$EarningItemHolder_ViewBinding(EarningHistoryAdapter.EarningItemHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has the wrong class, and names the
        // field in the message.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_diamonds, "field 'tvDiamonds'", TextView.class);
    }

    @Override
    public void unbind() {
        EarningHistoryAdapter.EarningItemHolder target = this.target;
        // A repeat unbind throws here before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvTime = null;
        target.tvDiamonds = null;
    }
}
