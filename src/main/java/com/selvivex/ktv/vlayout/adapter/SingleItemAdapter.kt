/*
 * One-item section with a fixed view type, laid out by a SingleLayoutHelper; binding does nothing,
 * so anything shown must come from creating the holder.
 */
package com.selvivex.ktv.vlayout.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder

/**
 * DelegateAdapter with exactly one item
 */
open class SingleItemAdapter(open val viewType: Int,
                             override val viewHolderCreator: (ViewGroup, Int) -> BaseViewHolder
) : CreatorDelegateAdapter(viewHolderCreator) {
  val layoutHelperInternal: SingleLayoutHelper = SingleLayoutHelper()

  /**
   * Subclasses may override this, and by default every call returns the same helper instance.
   */
  open val layoutHelper: SingleLayoutHelper
    get() = layoutHelperInternal

  override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

  override fun getItemViewType(position: Int): Int = viewType

  override fun getItemCount(): Int = 1

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // empty override
  }
}
