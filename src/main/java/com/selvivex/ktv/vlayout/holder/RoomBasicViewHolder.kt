/*
 * Fills a room row with its cover, name and id label. It stores the room on the view's tag so the
 * room can be read back from the view alone.
 */
package com.selvivex.ktv.vlayout.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.ext.appendImageSizeSuffix
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.sing.R

class RoomBasicViewHolder(private val context: Context, rootView: View) : BaseViewHolder(context, rootView) {
    /**
     * Views are looked up by id on every bind instead of being cached.
     */
    fun bindRoom(data: LiveRoom) {
        itemView.tag = data
        // A null cover is loaded too, so the recycled view's pending load is cancelled and the
        // default cover shows.
        ImageLoader.with(context).displayNoTransform(itemView.findViewById<ImageView>(ResourceIds.id.iv_roomCover), R.drawable.icon_room_default_cover, data.cover?.appendImageSizeSuffix())
        itemView.findViewById<TextView>(ResourceIds.id.tv_roomName).text = data.name
        // The id is passed through the localized Me_Id_Label format instead of being shown raw.
        itemView.findViewById<TextView>(ResourceIds.id.tv_roomId).text = LocaleUtils.getFormattedString(R.string.Me_Id_Label, data.id)
    }
}
