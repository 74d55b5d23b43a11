/*
 * Binds a user's head photo, nickname and user id into views that are looked up by id on every
 * bind rather than cached, so each call repeats the lookups.
 */
package com.selvivex.ktv.vlayout.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.ext.appendImageSizeSuffix
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.sing.R

class UserInfoViewHolder(private val context: Context,
                         private val rootView: View) : BaseViewHolder(context, rootView) {
  fun bindUserInfo(userInfo: SimpleUserInfo) {
    // A missing photo still resets the image to the transparent drawable, so a recycled holder
    // does not keep the previous user's picture.
    if (userInfo.headPhoto == null) {
      itemView.findViewById<ImageView>(ResourceIds.id.iv_head).setImageResource(R.drawable.transparent)
    } else {
      ImageLoader.with(context).displayNoTransform(itemView.findViewById(ResourceIds.id.iv_head), R.drawable.transparent,
          userInfo.headPhoto.appendImageSizeSuffix())
    }

    itemView.findViewById<TextView>(ResourceIds.id.tv_nickName).text = userInfo.nickName
    itemView.findViewById<TextView>(ResourceIds.id.tv_userId).text = userInfo.userId.toString()
  }
}
