package com.selvivex.ktv.search.view

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.ui.widget.ClearableEditText
import com.selvivex.sing.R

/**
 * User-only search page opened from the combined page, with its own hint and empty-state text. Its
 * list holds only the user title and user list adapters, added once in onViewCreated, so new
 * results just refresh userListAdapter. Paging calls the view model's loadMoreUsers with the
 * current input text for as long as hasMoreUsers is true.
 */
class SearchUserFragment : BaseSearchFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input)
                .setHint(LocaleUtils.getString(R.string.Search_User_Hint))
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_empty)
                .setText(LocaleUtils.getString(R.string.Search_User_EmptyDesc))
        // Added once here rather than rebuilt on each result, since showRecyclerView only notifies
        // the list adapter.
        delegateAdapter.addAdapter(userTitleAdapter)
        delegateAdapter.addAdapter(userListAdapter)
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // Types 3 and 2 get a cap of 0, so their holders are never kept for reuse. Type 1 may keep
        // up to 12.
        val pool = RecyclerView.RecycledViewPool()
        pool.setMaxRecycledViews(0, 1)
        pool.setMaxRecycledViews(3, 0)
        pool.setMaxRecycledViews(2, 0)
        pool.setMaxRecycledViews(1, 12)
        view!!.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).setRecycledViewPool(pool)
    }

    override fun showRecyclerView() {
        super.showRecyclerView()
        userListAdapter.notifyDataSetChanged()
    }

    override fun onLoadMore() {
        // Uses whatever the input box holds now, trimmed.
        viewModel.loadMoreUsers(view!!.findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input)
                .text.toString().trim())
    }

    override fun canLoadMore(): Boolean {
        return viewModel.hasMoreUsers()
    }

    override fun onSearch(text: String) {
        // Passed on untrimmed, unlike the combined page, which trims and checks for blank text
        // first.
        viewModel.searchUsers(text)
    }
}
