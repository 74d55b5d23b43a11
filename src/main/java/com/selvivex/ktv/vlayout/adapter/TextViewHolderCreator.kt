/*
 * Creator that inflates the given layout against the parent without attaching it, wraps it in a
 * TextViewHolder and runs init on it before returning.
 */
package com.selvivex.ktv.vlayout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvivex.ktv.vlayout.adapter2.TextViewHolder

class TextViewHolderCreator(private val context: Context,
                            private val layoutRes: Int,
                            private val init: ((TextViewHolder) -> Unit))
  : (ViewGroup, Int) -> TextViewHolder {
  override fun invoke(parent: ViewGroup, viewType: Int): TextViewHolder {
    val itemView = LayoutInflater.from(context).inflate(layoutRes,
        parent, false)
    val viewHolder = TextViewHolder(context, itemView)
    // init runs once per created holder, not on each bind.
    init(viewHolder)
    return viewHolder
  }
}
