/*
 * Abstract RecyclerView adapter for dialog lists. Each row is inflated from one fixed layout into
 * a DialogViewHolder, and the row's item is passed to the subclass's bindItem. Row clicks go to an
 * optional ItemClickListener together with the SpotDialog given through setDialog. The listener
 * and dialog are read when the click happens, so both can be set any time before a click.
 */
package com.selvivex.app.common.dialog.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.app.common.dialog.SpotDialog;

import java.util.List;

/**
 * dialog item adapter, 通用简单的adapter, 可以不写adapter直接继承此类
 */

public abstract class DialogAdapter<T> extends RecyclerView.Adapter {

    private final int layoutId;
    private List<T> items;
    private SpotDialog dialog;

    public DialogAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The constructor keeps the list by reference, so it must be non-null, and later changes
        // to it count here.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast always holds because createHolder is declared to return a DialogViewHolder,
        // and so must any override of it.
        bindHolder((DialogViewHolder) holder, (position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DialogViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself, while parent still
        // supplies the layout params.
        return new DialogViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }

    public void bindHolder(final DialogViewHolder holder, final int position) {
        bindItem(holder, position, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder, position, items.get(position), dialog);
            }
        });
    }

    protected abstract void bindItem(DialogViewHolder holder, int position, T item);

    public void setDialog(SpotDialog dialog) {
        this.dialog = dialog;
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(DialogViewHolder holder, int position, T item, SpotDialog dialog);
    }
}
