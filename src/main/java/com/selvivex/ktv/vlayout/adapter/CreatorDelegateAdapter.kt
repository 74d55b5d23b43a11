/*
 * Base vlayout DelegateAdapter that builds each holder by calling the supplied creator with the
 * parent and the requested view type.
 */
package com.selvivex.ktv.vlayout.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder

/**
 * DelegateAdapter responsible for ViewHolder creation
 */
abstract class CreatorDelegateAdapter(open val viewHolderCreator: (ViewGroup, Int) -> BaseViewHolder)
  : DelegateAdapter.Adapter<BaseViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
      = viewHolderCreator(parent, viewType)
}
