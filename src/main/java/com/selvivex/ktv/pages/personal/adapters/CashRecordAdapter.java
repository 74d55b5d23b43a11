/*
 * Lists withdrawal records, one row each showing time, amount and status. bind stores the record,
 * then writes the time as a date line over a smaller, lighter clock line, then the cash text. Last
 * comes a status label whose text and colour both come from the status code: "1" is yellow
 * processing, "2" is red with the record's own reason, and anything else is success in black1.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.personal.models.CashRecord;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.NumberParser;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CashRecordAdapter extends BaseRecyclerAdapter<CashRecord> {

    public CashRecordAdapter(ArrayList<CashRecord> items) {
        super(items);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new RecordViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are always RecordViewHolder here, since createViewHolder makes only that type.
        CashRecord item = getItem(position);
        ((RecordViewHolder) viewHolder).bind(item);
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_cash_record;
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_cash)
        TextView tvCash;

        @BindView(R.id.tv_reason)
        TextView tvReason;

        /**
         * Holds the record being bound so bindTime and getStatusText can read it; bind sets it
         * before calling either.
         */
        private CashRecord cashRecord;

        @BindColor(R.color.selvivex_base_txt_black1)
        int black1;

        @BindColor(R.color.selvivex_base_txt_black2)
        int black2;

        @BindColor(R.color.selvivex_base_yellow)
        int yellow;

        @BindColor(R.color.selvivex_base_red)
        int red;

        RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CashRecord item) {
            this.cashRecord = item;
            bindTime();
            tvCash.setText(item.getCash());
            tvReason.setText(this.getStatusText(item.getStatus()));
            tvReason.setTextColor(this.getStatusColor(item.getStatus()));
        }

        private void bindTime() {
            // The value is taken as seconds; 0 means unparsable or missing, and then the time is
            // left empty.
            long time = NumberParser.parseLong(this.cashRecord.getTime());
            if (time == 0) {
                // Clear the time so a recycled holder does not keep the previous row's text.
                tvTime.setText("");
                return;
            }
            // Converts seconds to milliseconds; for example, 1500000000 becomes 1500000000000, and
            // the long type keeps this from overflowing.
            time *= 1000;

            // DateFormat.format accepts a Number as epoch milliseconds and uses the device's
            // default time zone; Locale.US keeps the digits ASCII.
            String date = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(time);
            String clock = (new SimpleDateFormat("HH:mm", Locale.US)).format(time);
            String timeString = date + "\n" + clock;

            // Only the clock part is shrunk to 86% and coloured black2, so the date line keeps the
            // view's own size and colour.
            RichTextBuilder
                    .from(timeString)
                    .relativeSize(0.86f, clock)
                    .color(black2, clock)
                    .into(tvTime);
        }

        /**
         * A null status throws from the string switch; an unknown one falls to default and looks
         * like success.
         */
        private int getStatusColor(String status) {
            switch (status) {
                case "0":   //success
                default:
                    return black1;
                case "1":   //processing
                    return yellow;
                case "2":
                    return red;
            }
        }

        private String getStatusText(String status) {
            switch (status) {
                case "0":   //success
                default:
                    return LocaleUtils.getString(R.string.Cash_Record_Success);
                case "1":   //processing
                    return LocaleUtils.getString(R.string.Cash_Record_Processing);
                // Case "2" shows the reason carried on the bound record instead of a fixed string,
                // pairing with the red colour above.
                case "2":
                    return cashRecord.getReason();
            }
        }
    }
}
