/*
 * Lists earnings, one row each. A row has a title, a message with the sender's name in bold, a
 * bold yellow "+N" diamonds amount followed by the localized diamonds word, the creation time, and
 * an icon chosen by type. The two colours are read once when the adapter is built and shared by
 * every row.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.models.EarningItem;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

import java.util.List;

public class EarningHistoryAdapter extends BaseRecyclerAdapter<EarningItem> {

    private final int normalColor;
    private final int highlightColor;

    /**
     * The activity is used only to resolve the colours; it is not kept.
     */
    public EarningHistoryAdapter(Activity act, List<EarningItem> dataList) {
        super(dataList);
        normalColor = ContextCompat.getColor(act, R.color.selvivex_base_txt_black1);
        highlightColor = ContextCompat.getColor(act, R.color.selvivex_base_yellow);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new EarningItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EarningItemHolder) holder).bind(getItem(position));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_earning_history;
    }

    class EarningItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_diamonds)
        TextView tvDiamonds;

        EarningItem item;

        EarningItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(EarningItem item) {
            this.item = item;
            tvTitle.setText(item.getTitle());
            // The sender substring inside the message gets bold and black1; the rest of the
            // message stays unstyled.
            RichTextBuilder.from(item.getMsg()).bold(item.getSender()).color(normalColor, item.getSender()).into(tvDesc);
            // For 50 diamonds this gives "+50", and the line reads "+50 " plus the localized word,
            // with only "+50" bold and yellow.
            String diamonds = "+" + item.getDiamonds();
            RichTextBuilder.from(diamonds + " " + LocaleUtils.getString(R.string.Me_Money_History_Diamonds)).bold(diamonds).color(highlightColor, diamonds).into(tvDiamonds);
            tvTime.setText(item.getCreateTime());
            // Types 1 and 3 take the gifts icon; every other type, including unknown ones, takes
            // the events icon.
            if (item.getType() == 1 || item.getType() == 3)
                ivIcon.setImageResource(R.drawable.icon_from_gifts);
            else
                ivIcon.setImageResource(R.drawable.icon_from_events);
        }
    }
}
