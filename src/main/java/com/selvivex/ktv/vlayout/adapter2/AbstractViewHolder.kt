package com.selvivex.ktv.vlayout.adapter2

import android.content.Context
import android.view.View

/**
 * Abstract ViewHolder which can have nested RecyclerViews
 */
abstract class AbstractViewHolder(context: Context, rootView: View)
  : BaseViewHolder(context, rootView), AdapterProvider
