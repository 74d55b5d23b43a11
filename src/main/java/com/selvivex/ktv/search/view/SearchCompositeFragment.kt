package com.selvivex.ktv.search.view

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.ext.view.dpToPx
import com.selvivex.ktv.search.CompositeSearchActivity
import com.selvivex.ktv.ui.widget.ClearableEditText
import com.selvivex.ktv.vlayout.adapter.CreatorDelegateAdapter
import com.selvivex.ktv.vlayout.adapter.SingleItemAdapter
import com.selvivex.ktv.vlayout.adapter2.TextViewHolder
import com.selvivex.sing.R

/**
 * Builds the combined results page, with a user section and a room section in one list. Each
 * section has a title, a list and, when the view model reports more results, a "more" row. The
 * shared delegateAdapter is rebuilt from scratch on each showRecyclerView from the view model's
 * users and rooms. Tapping a "more" row reads the current text of the input box and asks the
 * hosting CompositeSearchActivity to open the single-type search for it. Paging is turned off
 * here, so this page only holds what the view model's search returned.
 */
class SearchCompositeFragment : BaseSearchFragment() {
    /**
     * Built on first use. That must happen while the fragment is attached, because activity!!
     * throws otherwise.
     */
    private val userMoreAdapter: CreatorDelegateAdapter by lazy {
        val context = activity!!
        SingleItemAdapter(3, { parent, _ ->
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.search_more_item, parent, false)
            val holder = TextViewHolder(context, itemView)
            holder.itemView.setOnClickListener {
                // A click after detaching does nothing. The cast requires the host to be
                // CompositeSearchActivity, and the trimmed input text becomes the keyword.
                activity?.let {
                    (it as CompositeSearchActivity).searchUsers(view!!.findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input)
                            .text.toString().trim())
                }
            }
            holder
        })
    }

    private val roomMoreAdapter: CreatorDelegateAdapter by lazy {
        val context = activity!!
        // A type of its own, so a user "more" holder, whose click searches users, is not reused here.
        SingleItemAdapter(5, { parent, _ ->
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.search_more_item, parent, false)
            val holder = TextViewHolder(context, itemView)
            holder.itemView.setOnClickListener {
                activity?.let {
                    (it as CompositeSearchActivity).searchRooms(view!!.findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input)
                            .text.toString().trim())
                }
            }
            holder
        })
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()

        //used to limit the item views count
        val pool = RecyclerView.RecycledViewPool()
        // Holders above these counts for each view type are dropped instead of kept for reuse.
        // Types not listed here keep the pool's default cap.
        pool.setMaxRecycledViews(0, 2)
        pool.setMaxRecycledViews(3, 2)
        pool.setMaxRecycledViews(2, 5)
        pool.setMaxRecycledViews(1, 5)
        view!!.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).setRecycledViewPool(pool)
    }

    override fun showRecyclerView() {
        super.showRecyclerView()
        // Cleared first so sections do not pile up across searches. For example, a search with
        // users but no rooms leaves no room section from the earlier results.
        delegateAdapter.clear()

        //Add user list
        if(viewModel.users.isNotEmpty()) {
            delegateAdapter.addAdapter(userTitleAdapter)
            delegateAdapter.addAdapter(userListAdapter)
            // With a "more" row following, the user list gets no bottom margin so the row sits
            // right under it. Without one, a 10dp gap separates it from the room section.
            if(viewModel.hasMoreUsers()) {
                (userListAdapter.onCreateLayoutHelper() as LinearLayoutHelper)
                        .setMarginBottom(0)
                delegateAdapter.addAdapter(userMoreAdapter)
            } else {
                (userListAdapter.onCreateLayoutHelper() as LinearLayoutHelper)
                        .setMarginBottom(activity!!.dpToPx(10))
            }
        }

        //Add room list
        if(viewModel.rooms.isNotEmpty()) {
            delegateAdapter.addAdapter(roomTitleAdapter)
            delegateAdapter.addAdapter(roomListAdapter)
            if(viewModel.hasMoreRooms()) {
                delegateAdapter.addAdapter(roomMoreAdapter)
            }
        }

        // The set of adapters has just changed, so the whole list is rebound.
        delegateAdapter.notifyDataSetChanged()
    }

    override fun onLoadMore() {

    }

    /**
     * Always false, because this page shows one batch of each type. The "more" rows lead to the
     * paged single-type pages instead.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    override fun onSearch(text: String) {
        // A blank or whitespace-only query shows the empty view without calling the view model.
        // Otherwise the trimmed text is searched, e.g. "  bob " becomes "bob".
        if(TextUtils.isEmpty(text.trim())) {
            showEmptyView()
        } else {
            viewModel.search(text.trim())
        }
    }
}
