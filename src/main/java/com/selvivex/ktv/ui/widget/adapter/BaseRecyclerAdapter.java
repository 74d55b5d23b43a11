package com.selvivex.ktv.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for a plain list of items. A subclass names the row layout of each view type and
 * makes the holder for an inflated row; it binds rows in onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;

    /**
     * A null list is taken as an empty one.
     */
    public BaseRecyclerAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    /**
     * Layout resource of the rows of the given view type.
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * Makes the holder for a row inflated from getItemLayoutId(viewType).
     */
    protected abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list; changes made to it directly need a notify call.
     */
    public List<T> getItems() {
        return items;
    }

    public boolean isListEmpty() {
        return items.isEmpty();
    }

    /**
     * Replaces all items with the given ones (a null list clears them).
     */
    public void setItems(List<T> newItems) {
        if (newItems != items) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the given items at the end.
     */
    public void addItems(List<T> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the first item equal to the given one; nothing happens if it is not in the list.
     */
    public void removeItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Redraws all rows, e.g. after the items were changed in place.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
