/*
 * Fills a cash-record row holder. The three text views are found by id under source, and the four
 * colours used for status and time are read once from the row's context. unbind nulls only the
 * views, since the colours are plain ints that hold nothing.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class CashRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
    private CashRecordAdapter.RecordViewHolder target;

    public CashRecordAdapter$RecordViewHolder_ViewBinding(CashRecordAdapter.RecordViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not a TextView.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        Context context = source.getContext();
        target.black1 = ContextCompat.getColor(context, R.color.selvivex_base_txt_black1);
        target.black2 = ContextCompat.getColor(context, R.color.selvivex_base_txt_black2);
        target.yellow = ContextCompat.getColor(context, R.color.selvivex_base_yellow);
        target.red = ContextCompat.getColor(context, R.color.selvivex_base_red);
    }

    @Override
    public void unbind() {
        CashRecordAdapter.RecordViewHolder target = this.target;
        // Unbinding twice is an error, caught here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvCash = null;
        target.tvReason = null;
    }
}
