package com.selvivex.ktv.vlayout.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.selvivex.ktv.vlayout.adapter2.AbstractViewHolder
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder

/**
 *  A SingleItemAdapter, which has one ViewHolder which can have other RecyclerViews in it
 */
class NestedAdapter(override val viewType: Int,
                    override val viewHolderCreator: (ViewGroup, Int) -> AbstractViewHolder)
  : SingleItemAdapter(viewType, viewHolderCreator) {
  init {
    // forward data changes to the nested adapter
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        // Skipped if the outer adapter is notified before any holder has been created, since
        // nestedAdapter is still uninitialised.
        if (this@NestedAdapter::nestedAdapter.isInitialized) {
          nestedAdapter.notifyDataSetChanged()
        }
      }
    })
  }

  private lateinit var nestedAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val viewHolder = viewHolderCreator(parent, viewType)
    // Only the most recently created holder's adapter is kept, so with one item a single holder
    // receives forwarded changes.
    nestedAdapter = viewHolder.createAdapter()
    return viewHolder
  }
}
