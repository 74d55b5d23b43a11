package com.selvivex.ktv.ui.widget.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a BaseRecyclerAdapter and adds header rows, a "loading more" footer row and an empty row
 * around its items. When the list is scrolled near its end and more pages are expected, the
 * load-more listener is asked for the next page; the caller ends that load with finishLoadMore.
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the extra rows; header i uses TYPE_HEADER_BASE + i. They are far from the
     * small view types the wrapped adapters use.
     */
    private static final int TYPE_FOOTER = -20001;
    private static final int TYPE_EMPTY = -20002;
    private static final int TYPE_HEADER_BASE = -10000;

    private final BaseRecyclerAdapter<T> adapter;
    private final RecyclerView recyclerView;
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private TextView emptyTextView;
    private boolean needsEmptyLayout = true;
    /**
     * More pages are expected until a load finishes with hasMore false.
     */
    private boolean hasMore = true;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public HeaderFooterAdapter(BaseRecyclerAdapter<T> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        adapter.registerAdapterDataObserver(new InnerDataObserver());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy < 0 || !hasMore || loading) {
                    return;
                }
                if (getLastVisiblePosition(view) >= getItemCount() - 2) {
                    // Deferred so that the list is not changed inside the scroll callback.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });
    }

    private int getLastVisiblePosition(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Asks the listener for the next page, unless a load is running or no more pages are expected.
     */
    public void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        setLoading(true);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Starts a new load even after the last page, e.g. when the caller switches to another list.
     */
    public void requestLoadMore() {
        loading = false;
        hasMore = true;
        loadMore();
    }

    /**
     * Ends the running load; hasMore tells whether further pages can be loaded.
     */
    public void finishLoadMore(boolean hasMore) {
        this.hasMore = hasMore;
        setLoading(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * View shown as the only row while the list is empty and no load is running.
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
        notifyDataSetChanged();
    }

    /**
     * Shows the given text as the empty row.
     */
    public void setEmptyText(String text) {
        if (emptyTextView == null) {
            emptyTextView = new TextView(recyclerView.getContext());
            emptyTextView.setGravity(Gravity.CENTER);
            int padding = (int) (48 * recyclerView.getResources().getDisplayMetrics().density);
            emptyTextView.setPadding(padding, padding, padding, padding);
        }
        emptyTextView.setText(text);
        setEmptyView(emptyTextView);
    }

    /**
     * Whether the empty row may be shown at all.
     */
    public void setNeedsEmptyLayout(boolean needsEmptyLayout) {
        this.needsEmptyLayout = needsEmptyLayout;
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        adapter.setItems(items);
    }

    public void setData(List<T> items) {
        adapter.setItems(items);
    }

    public void addItems(List<T> items) {
        adapter.addItems(items);
    }

    public void removeItem(T item) {
        adapter.removeItem(item);
    }

    public void clearItems() {
        adapter.clearItems();
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    private int getHeaderCount() {
        return headerViews.size();
    }

    private boolean isEmptyShown() {
        return adapter.getItemCount() == 0 && needsEmptyLayout && emptyView != null && !loading;
    }

    private boolean isFooterShown() {
        return adapter.getItemCount() > 0 && hasMore;
    }

    @Override
    public int getItemCount() {
        int count = getHeaderCount() + adapter.getItemCount();
        if (isEmptyShown() || isFooterShown()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return TYPE_HEADER_BASE + position;
        }
        int itemPosition = position - headerCount;
        if (itemPosition < adapter.getItemCount()) {
            return adapter.getItemViewType(itemPosition);
        }
        return isEmptyShown() ? TYPE_EMPTY : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.refresh_loading, parent, false);
            return new ExtraViewHolder(view);
        }
        if (viewType == TYPE_EMPTY) {
            return new ExtraViewHolder(wrap(emptyView));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeaderCount()) {
            return new ExtraViewHolder(wrap(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A header or empty view is put in a fresh container, since a recycled holder may still hold
     * it in an old one.
     */
    private View wrap(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout container = new FrameLayout(view.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(view);
        return container;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExtraViewHolder) {
            bindEmptyView(holder);
            return;
        }
        adapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ExtraViewHolder) {
            bindEmptyView(holder);
            return;
        }
        adapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    /**
     * Puts the current empty view into a recycled empty-row container that holds an older one.
     */
    private void bindEmptyView(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_EMPTY || emptyView == null) {
            return;
        }
        ViewGroup container = (ViewGroup) holder.itemView;
        if (container.getChildCount() == 1 && container.getChildAt(0) == emptyView) {
            return;
        }
        container.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        container.addView(emptyView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Extra rows take the full width in a staggered grid.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (holder instanceof ExtraViewHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    /**
     * Passes the wrapped adapter's changes on, shifted past the header rows. A change that adds
     * or drops the empty or footer row is passed on as a full change.
     */
    private class InnerDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (adapter.getItemCount() == itemCount) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (adapter.getItemCount() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    private static class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
