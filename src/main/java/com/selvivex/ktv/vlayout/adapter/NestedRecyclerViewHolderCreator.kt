/*
 * Creator that makes holders showing a nested list: it inflates the list layout, wraps it in a
 * NestedRecyclerViewHolder with the data and item callbacks, then lets init configure the finished
 * holder before it is returned.
 */
package com.selvivex.ktv.vlayout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.ktv.vlayout.adapter2.NestedRecyclerViewHolder
import com.selvivex.sing.R

class NestedRecyclerViewHolderCreator<T>(private val context: Context,
                                         private val data: List<T>,
                                         private val itemViewHolderCreator: (ViewGroup, Int) -> BaseViewHolder,
                                         private val itemViewHolderUpdate: (BaseViewHolder, T, Int) -> Unit,
                                         private val init: (NestedRecyclerViewHolder<T>) -> Unit
) : (ViewGroup, Int) -> NestedRecyclerViewHolder<T> {
  override fun invoke(parent: ViewGroup, viewType: Int): NestedRecyclerViewHolder<T> {
    // With attachToRoot false the parent only supplies layout params, and the RecyclerView
    // attaches the view itself later.
    val itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview,
        parent, false)
    val viewHolder = NestedRecyclerViewHolder(context, itemView, data,
        itemViewHolderCreator, itemViewHolderUpdate)
    init(viewHolder)
    return viewHolder
  }
}
