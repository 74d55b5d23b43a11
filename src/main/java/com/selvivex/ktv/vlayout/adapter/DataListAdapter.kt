/*
 * Shows a list as one vlayout section: every position reports the same view type, holders come
 * from the creator passed to the base class, and binding passes the holder, the item at that
 * position and the position to the update callback.
 */
package com.selvivex.ktv.vlayout.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder

/**
 * The most typical DelegateAdapter with multiple items in it
 */
class DataListAdapter<T>(private val viewType: Int,
                         private val data: List<T>,
                         val layoutHelper: LayoutHelper,
                         override val viewHolderCreator: (ViewGroup, Int) -> BaseViewHolder,
                         private val viewHolderUpdate: (BaseViewHolder, T, Int) -> Unit)
  : CreatorDelegateAdapter(viewHolderCreator) {
  override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

  override fun getItemCount(): Int = data.size

  override fun getItemViewType(position: Int): Int = viewType

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    viewHolderUpdate(holder, data[position], position)
  }

}
