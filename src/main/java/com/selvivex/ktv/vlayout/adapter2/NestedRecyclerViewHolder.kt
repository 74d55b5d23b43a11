/*
 * Holder whose root view is itself a RecyclerView: construction gives it a horizontal linear
 * layout manager and an inner adapter that creates item holders through viewHolderCreator and
 * binds data[position] through viewHolderUpdate, while createAdapter hands out that same inner
 * adapter.
 */
package com.selvivex.ktv.vlayout.adapter2

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

class NestedRecyclerViewHolder<T>(private val context: Context,
                                  rootView: View,
                                  val data: List<T>,
                                  val viewHolderCreator: (ViewGroup, Int) -> BaseViewHolder,
                                  val viewHolderUpdate: (BaseViewHolder, T, Int) -> Unit)
  : AbstractViewHolder(context, rootView) {
  /**
   * The cast throws if the inflated root is not a RecyclerView.
   */
  private val recyclerView = itemView as RecyclerView

  init {
    with(recyclerView) {
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
            = viewHolderCreator(parent, viewType)

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
          viewHolderUpdate(holder, data[position], position)
        }

        override fun getItemCount(): Int = data.size
      }
    }
  }

  override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
    // Returns the adapter set in init, not a new one, so repeated calls give the same instance.
    return recyclerView.adapter!!
  }

  fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
    recyclerView.addItemDecoration(itemDecoration)
  }


}
