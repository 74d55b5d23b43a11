/*
 * Backs a RecyclerView list with an endless-scroll footer. When a downward scroll brings the end
 * of a linear list near, a null placeholder is appended as a loading row and the load-more
 * listener is called; finishLoadMore removes that placeholder again. A null entry in items
 * therefore means the loading row, which getItemViewType maps to type 2 and which
 * onCreateViewHolder and onBindViewHolder route to the loading holder, while other entries go to
 * the subclass's methods. The loading flag, shared by the scroll listener, showLoadingItem,
 * pauseLoadMore and finishLoadMore, holds back a new load while one is in progress. A separate
 * optional loadingView is shown while the list is empty.
 */
package com.selvivex.ktv.ui.widget.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.sing.R;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  protected List<T> items;
  /**
   * With no listener set, a triggered load ends at once, removing the loading row it just added.
   */
  private final OnLoadMoreListener defaultListener = new OnLoadMoreListener() {
    @Override
    public void onLoadMore() {
      finishLoadMore();
    }
  };
  private boolean loadMoreEnabled = true;
  private RecyclerView recyclerView;
  private View loadingView;
  private boolean loading = false;
  private OnLoadMoreListener loadMoreListener = defaultListener;

  public LoadMoreAdapter(List<T> items, RecyclerView recyclerView) {
    this.items = items;
    this.recyclerView = recyclerView;
    init();
  }

  /**
   * The layout manager must be set before construction: without one, neither the scroll listener
   * nor the data observer is registered. Only a LinearLayoutManager, or a subclass of it, gets the
   * scroll trigger.
   */
  private void init() {
    if (recyclerView.getLayoutManager() == null) {
      return;
    }

    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      recyclerView.addOnScrollListener(
          new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
              // Upward scrolls (dy < 0) never trigger loading.
              if (!loadMoreEnabled || dy < 0) {
                return;
              }

              LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
              int totalItemCount = linearLayoutManager.getItemCount();
              int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
              // Fires once the last fully visible position is within two of the end: with 20 items
              // and position 18 fully visible, 20 <= 20 holds.
              if (!loading && totalItemCount <= (lastVisibleItem + 2)) {
                // Posting moves the list change out of the scroll callback; the flag is checked
                // again inside because several posts can be queued before the first one runs.
                recyclerView.post(
                    new Runnable() {
                      @Override
                      public void run() {
                        if (loading) {
                          return;
                        }
                        showLoadingItem();
                        loadMoreListener.onLoadMore();
                      }
                    });
              }
            }
          });
    }

    // 注册监听器
    registerAdapterDataObserver(
        new RecyclerView.AdapterDataObserver() {
          @Override
          public void onChanged() {
            updateLoadingVisibility();
          }

          @Override
          public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateLoadingVisibility();
          }

          @Override
          public void onItemRangeInserted(int positionStart, int itemCount) {
            updateLoadingVisibility();
          }
        });
  }

  /**
   * 对起始项进行检测，如果没有起始项，显示加载中
   */
  private void updateLoadingVisibility() {
    if (loadingView == null) {
      return;
    }

    int itemCount = getItemCount();
    // The second case covers a list that holds only the loading row.
    if (itemCount == 0 || (itemCount == 1 && getItem(0) == null)) {
      loadingView.setVisibility(View.VISIBLE);
    } else {
      loadingView.setVisibility(View.GONE);
    }
  }

  public void setLoadingView(View loadingView) {
    this.loadingView = loadingView;
  }

  /**
   * Shows the loading view as the empty view when the list holds no item (hides it otherwise).
   */
  public void showEmpty() {
    updateLoadingVisibility();
  }

  /**
   * 标记正在加载数据
   */
  public void pauseLoadMore() {
    // 标记正在加载数据
    loading = true;
  }

  /**
   * 自动加载更多时，显示正在加载中的条目
   */
  private void showLoadingItem() {
    if (!loading) {
      loading = true;

      // The null entry is the placeholder that getItemViewType turns into the loading row.
      items.add(null);
      notifyItemInserted(items.size() - 1);
    }
  }

  /**
   * 更新数据完毕，调用此处清除"正在加载"的条目
   */
  public void finishLoadMore() {
    int lastItemIndex = items.size() - 1;
    // Only a trailing null is removed, so without a loading row this just clears the flag. After
    // removal, items.size() equals the removed index: 11 entries with a trailing null leave 10,
    // and position 10 is notified.
    if (lastItemIndex >= 0 && items.get(lastItemIndex) == null) {
      items.remove(lastItemIndex);
      notifyItemRemoved(items.size());
    }
    loading = false;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 2 is the loading row; every other type goes to the subclass.
    if (viewType == 2) {
      return createLoadingViewHolder(parent);
    }
    return createItemViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 2) {
      bindLoadingViewHolder(holder);
    } else {
      bindItemViewHolder(holder, position);
    }
  }

  protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

  protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

  /**
   * 创建加载中ViewHolder
   */
  protected RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.refresh_loading, parent, false);

    return new LoadingViewHolder(view);
  }

  protected void bindLoadingViewHolder(RecyclerView.ViewHolder holder) {
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position) == null ? 2 : 1;
  }

  public void setLoadMoreEnabled(boolean enabled) {
    this.loadMoreEnabled = enabled;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    this.loadMoreListener = listener;
  }

  public void setItems(List<T> items) {
    int size = this.items.size();
    this.items.clear();
    notifyItemRangeRemoved(0, size);
    this.items.addAll(items);
    notifyItemRangeInserted(0, this.items.size());
  }

  public void appendItems(List<T> items) {
    boolean first = this.items.isEmpty();
    // Read before addAll, so it holds the old size: appending 3 items to 5 notifies positions 5 to
    // 7.
    int insertIndex = getItemCount();
    int itemCount = items.size();
    this.items.addAll(items);
    if (first && loadingView != null) {
      notifyItemRangeInserted(0, itemCount);
    } else {
      notifyItemRangeInserted(insertIndex, itemCount);
    }
  }

  /**
   * Removes every item at once.
   */
  public void clear() {
    int size = items.size();
    items.clear();
    notifyItemRangeRemoved(0, size);
  }

  public void removeItem(T item) {
    int index = items.indexOf(item);
    // indexOf gives -1 when the item is absent, and removeItemAt ignores that.
    removeItemAt(index);
  }

  public void removeItemAt(int index) {
    if (index < 0 || index >= items.size()) {
      return;
    }
    items.remove(index);
    notifyItemRemoved(index);
  }

  @Override
  public long getItemId(int position) {
    T item = getItem(position);
    if (item == null) {
      // The loading row gets one fixed id, while other rows use their position as id.
      return 192078643L;
    }

    return position;
  }

  // 下面几个方法可由子类复写，定义自己的逻辑
  protected T getItem(int position) {
    return items.get(position);
  }

  protected Context getContext() {
    return recyclerView.getContext();
  }

  private static class LoadingViewHolder extends RecyclerView.ViewHolder {
    LoadingViewHolder(View view) {
      super(view);
    }
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }
}
