/*
 * Lists languages with one checked row. Binding copies each model's label and isSelect flag onto
 * its row and remembers the bound selected model. A click moves the flag from that model to the
 * clicked one, calls refreshItems, then tells the listener which model was picked.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.pages.personal.models.LanguageSetModel;
import com.selvivex.ktv.ui.widget.CheckBoxLayout;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

public class LanguageSelectAdapter extends BaseRecyclerAdapter<LanguageSetModel> {
    SingleCallback<LanguageSetModel> listener;
    /**
     * Set only in bind, from a row whose isSelect is true; if several models are flagged, the last
     * one bound wins.
     */
    private LanguageSetModel selectedItem;

    public LanguageSelectAdapter(List<LanguageSetModel> languages, SingleCallback<LanguageSetModel> listener) {
        super(languages);
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new LanguageItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LanguageItemHolder) {
            LanguageSetModel item = getItem(position);
            ((LanguageItemHolder) holder).bind(item);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_language_select;
    }

    class LanguageItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_lang)
        CheckBoxLayout layoutLang;
        LanguageSetModel item;

        public LanguageItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous flag is cleared first so only the clicked model stays selected;
                    // selectedItem itself is not reassigned here.
                    if (selectedItem != null) selectedItem.isSelect = false;
                    if (item != null) item.isSelect = true;
                    refreshItems();
                    // The listener gets null if this row was never bound with an item.
                    if (listener != null) listener.onCallback(item);
                }
            });
        }

        public void bind(LanguageSetModel item) {
            // A null model leaves the holder's previous item and display untouched.
            if (item == null) return;
            this.item = item;
            if (item.isSelect) selectedItem = item;
            layoutLang.setChecked(item.isSelect);
            layoutLang.setTextLeft(item.label);
        }
    }
}
