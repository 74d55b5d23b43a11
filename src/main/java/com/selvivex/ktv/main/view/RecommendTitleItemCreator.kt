/*
 * Creates the recommended section's header holder by inflating the given layout and setting the
 * localized recommend title. The text is set once at creation, not on bind, so a recycled holder
 * keeps that title.
 */
package com.selvivex.ktv.main.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.vlayout.adapter2.TextViewHolder
import com.selvivex.sing.R

class RecommendTitleItemCreator(private val context: Context, private val layoutRes: Int) : (ViewGroup, Int) -> TextViewHolder {

    override operator fun invoke(parent: ViewGroup, viewType: Int): TextViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return TextViewHolder(context, itemView).apply {
            bindText(LocaleUtils.getString(R.string.Home_Grid_Recommend))
        }
    }

}
