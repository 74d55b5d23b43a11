/*
 * Shows a list of Address items, each as an item_address row with name, phone, full address and
 * two status labels. It forwards row taps, long presses and taps on the set-default label to one
 * AddressActionListener. The base adapter inflates the layout chosen by getItemLayoutId and hands
 * it to createViewHolder. onBindViewHolder then passes the item at that position to the holder's
 * bind, which keeps it for later clicks. The hideTags flag, fixed at construction, hides both
 * labels on every row.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.ktv.models.Address;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import java.util.List;

public class AddressAdapter extends BaseRecyclerAdapter<Address> {

    /**
     * May be null; each of the three click handlers checks it and then does nothing.
     */
    AddressActionListener listener;
    boolean hideTags;

    public AddressAdapter(List<Address> addresses, boolean hideTags, AddressActionListener listener) {
        super(addresses);
        this.listener = listener;
        this.hideTags = hideTags;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_address;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_user_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_default)
        TextView tvDefault;
        @BindView(R.id.tv_using)
        TextView tvUsing;

        /**
         * Replaced on each bind so click handlers report the item now shown, because holders are
         * reused for other positions.
         */
        Address address;
        public AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
            itemView.setOnLongClickListener(v -> onItemLongClick(v));
        }

        private void onItemClick(View v) {
            if (listener != null) {
                listener.onItemClick(address);
            }
        }

        private boolean onItemLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(address);
            }
            // Returning true marks the long press as consumed, so no ordinary click follows it.
            return true;
        }

        @OnClick(R.id.tv_default)
        public void setDefaultAddress() {
            if (listener != null) {
                listener.onSetDefault(address);
            }
        }

        public void bind(Address address) {
            this.address = address;
            // A null item leaves the row's texts and label visibility as they were from the
            // previous item bound to this holder.
            if (address != null) {
                tvName.setText(address.name);
                tvPhone.setText(address.phone);
                tvAddress.setText(address.getAddress());

                if (hideTags) {
                    tvDefault.setVisibility(View.GONE);
                    tvUsing.setVisibility(View.GONE);
                    return;
                }

                // Exactly one label is shown: a default address shows tvUsing, and any other
                // address shows tvDefault so the user can tap it to make that address the default.
                if (address.isDefault()) {
                    tvDefault.setVisibility(View.GONE);
                    tvUsing.setVisibility(View.VISIBLE);
                } else {
                    tvDefault.setVisibility(View.VISIBLE);
                    tvUsing.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface AddressActionListener {
        void onSetDefault(Address address);
        void onItemClick(Address address);
        void onItemLongClick(Address address);
    }
}
