/*
 * Holder around the given root view, and the base type the adapters here bind.
 */
package com.selvivex.ktv.vlayout.adapter2

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseViewHolder(context: Context, rootView: View) : RecyclerView.ViewHolder(rootView) {

}
