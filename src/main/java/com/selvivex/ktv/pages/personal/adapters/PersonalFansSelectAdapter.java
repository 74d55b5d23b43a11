/*
 * Lists users with a checkbox each and tracks which rows are chosen. Selection is kept in the
 * adapter, not in the holders, as a SparseBooleanArray keyed by adapter position, so recycled
 * holders restore their check state from it on every bind. Each tap toggles that entry, reports
 * the new count through selectListener, and rebinds the row with notifyItemChanged.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.CheckableImageView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

public class PersonalFansSelectAdapter extends BaseRecyclerAdapter<SimpleUserInfo> {
    SingleCallback<Integer> selectListener;
    /**
     * Only selected positions are stored; deselecting deletes the key, so size() equals the number
     * of selected rows. For example, tapping rows 0, 3 and 3 leaves only 0 stored and a count of
     * 1.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new FansViewHolder(itemView);
    }

    private void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.put(position, selected);
        } else {
            selectedPositions.delete(position);
        }

        // The count is reported after every change, so the listener must be set before the first
        // tap.
        selectListener.onCallback(getSelectedCount());
    }

    private boolean isItemSelected(int position) {
        // Absent keys read as false, so unselected rows need no entry.
        return selectedPositions.get(position);
    }

    public int getSelectedCount() {
        return selectedPositions != null ? selectedPositions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FansViewHolder) holder).bind(getItem(position), position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.personal_item_fans_select;
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        CheckableImageView ivSelect;

        @BindView(R.id.personal_item_user_icon_iv)
        ImageView ivUserIcon;

        @BindView(R.id.nicknameView)
        NicknameView nicknameView;
        private SimpleUserInfo user;

        FansViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(SimpleUserInfo user, int position) {
            this.user = user;

            // This is set even when user is null, so a recycled checkbox never shows another row's
            // state.
            ivSelect.setChecked(isItemSelected(position));

            if (this.user != null) {
                nicknameView.setUserInfo(this.user.getNickName(),
                        this.user.getVip(), this.user.getUserLevel());

                ImageLoader.with(getContext())
                        .displayCircle(ivUserIcon, R.drawable.img_head_small,
                                ImageResize.TINY.resize(this.user.getHeadPhoto()));
            }

            // A new listener is set on each bind so that it captures this bind's position. A click
            // toggles the selection, refreshes the checkbox at once, then requests a rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isItemSelected(position)) {
                        setItemSelected(position, false);
                    } else {
                        setItemSelected(position, true);
                    }

                    ivSelect.setChecked(isItemSelected(position));

                    notifyItemChanged(position);
                }
            });
        }

        private Context getContext() {
            return itemView.getContext();
        }
    }

    protected PersonalFansSelectAdapter() {
        super(null);
    }
}
