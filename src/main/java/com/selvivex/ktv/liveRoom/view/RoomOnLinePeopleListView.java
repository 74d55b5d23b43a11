/*
 * List of online users that pages from scroll position. When scrolling stops at the start it asks
 * OnlineUserViewModel to refresh; when it stops at the end it asks for more. Any change the model
 * reports redraws the whole adapter. Paging needs a LinearLayoutManager, which also fixes the axis
 * that is checked. It also needs setOnlineUserViewModel to have run, because the scroll listener
 * calls the model without a null check.
 */
package com.selvivex.ktv.liveRoom.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.selvivex.ktv.liveRoom.pages.main.controller.OnlineUserViewModel;

public class RoomOnLinePeopleListView extends RecyclerView {

    /**
     * Position codes stored in loadState: 0 at start, 1 in between, 2 at end.
     */
    private static final int end = 2;
    private static final int middle = 1;
    private static final int first = 0;
    private boolean isLinearLayout = false;
    private boolean isHorizontal;
    private OnlineUserViewModel onlineUserViewModel;
    /**
     * Written only by the scroll listener when scrolling stops, with one of the three codes above.
     */
    private int loadState;
    private long lastScrollTime;
    private int scrollState;

    public RoomOnLinePeopleListView(Context context) {
        super(context);
        // Only the code constructor calls this directly, so the scroll listener gets attached. XML
        // inflation reaches it through the framework.
        onFinishInflate();
    }

    public RoomOnLinePeopleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomOnLinePeopleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnlineUserViewModel(OnlineUserViewModel onlineUserViewModel) {
        this.onlineUserViewModel = onlineUserViewModel;
        // Replacing and appending both redraw every row. An adapter must be set before the model
        // reports a change.
        this.onlineUserViewModel.setListener(new OnlineUserViewModel.UserListListener() {
            @Override
            public void onUsersReplaced() {
                Adapter adapter = getAdapter();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onUsersAppended() {
                Adapter adapter = getAdapter();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any other layout manager leaves isLinearLayout false, which turns off refresh and
        // load-more.
        if (layout instanceof LinearLayoutManager) {
            isLinearLayout = true;
            isHorizontal = ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saved for every layout manager, before the linear check returns.
                scrollState = newState;
                if (!isLinearLayout) {
                    return;
                }
                // Only the idle state is handled. A list too short to scroll counts as at start
                // first, so it refreshes and never loads more.
                switch (newState) {
                    case SCROLL_STATE_IDLE:
                        if (isAtStart()) {
                            lastScrollTime = System.currentTimeMillis();
                            onlineUserViewModel.refresh();
                            loadState = first;
                        } else if (isAtEnd()) {
                            lastScrollTime = System.currentTimeMillis();
                            onlineUserViewModel.loadMore();
                            loadState = end;
                        }else {
                            loadState = middle;
                        }
                        break;
                }
            }
        });
    }

    private boolean isAtStart() {
        if (isHorizontal) {
            // canScroll with -1 asks whether content lies before the current position, so false
            // means the first item is fully reached.
            return !canScrollHorizontally(-1);
        }
        return !canScrollVertically(-1);
    }

    private boolean isAtEnd() {
        if (isHorizontal) {
            return !canScrollHorizontally(1);
        }
        return !canScrollVertically(1);
    }
}
