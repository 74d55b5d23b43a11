/*
 * Holder that looks up its text view once at construction and sets that view's text on each
 * bindText call.
 */
package com.selvivex.ktv.vlayout.adapter2

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selvivex.sing.R

class TextViewHolder(context: Context, rootView: View) : BaseViewHolder(context, rootView) {
  private val textView = itemView.findViewById<TextView>(R.id.textView)

  fun bindText(text: String) {
    textView.text = text
  }
}
