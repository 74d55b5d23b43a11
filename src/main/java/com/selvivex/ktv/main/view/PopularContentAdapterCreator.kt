/*
 * Builds the single holder for the popular rooms row. It inflates a layout holding a RecyclerView
 * and wraps it in a NestedRecyclerViewHolder, which lists the given rooms with the supplied
 * per-item creator and binder. The fragment passes this class as the viewHolderCreator of a
 * NestedAdapter.
 */
package com.selvivex.ktv.main.view

import android.content.Context
import android.graphics.Rect
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvivex.ktv.ext.view.dpToPx
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.ktv.vlayout.adapter2.NestedRecyclerViewHolder
import com.selvivex.sing.R

class PopularContentAdapterCreator(
        private val context: Context,
        private val data: List<LiveRoom>,
        private val itemViewHolderCreator: (ViewGroup, Int) -> BaseViewHolder,
        private val itemViewHolderUpdate: (BaseViewHolder, LiveRoom, Int) -> Unit,
        private val activity: FragmentActivity) : (ViewGroup, Int) -> NestedRecyclerViewHolder<LiveRoom> {

    override operator fun invoke(parent: ViewGroup, viewType: Int): NestedRecyclerViewHolder<LiveRoom> {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false)
        return NestedRecyclerViewHolder(
                context, view, data,
                itemViewHolderCreator,
                itemViewHolderUpdate
        ).apply {
            // Each new holder gets its own decoration, which puts a 10dp gap on every card's right
            // edge; activity is used only for this dp conversion.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(0, 0, activity.dpToPx(10), 0)
                }
            })
        }
    }

}
