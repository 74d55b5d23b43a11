/*
 * Shows a room's cover image, name and raw numeric id in a row. Unlike RoomBasicViewHolder, it
 * sets no tag and uses no id label.
 */
package com.selvivex.ktv.vlayout.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.ext.appendImageSizeSuffix
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.sing.R

class RoomCoverViewHolder (private val context: Context, private val rootView: View) :
    BaseViewHolder(context, rootView) {

    fun bindRoom(liveRoom: LiveRoom) {
        // A null cover skips the loader and sets the default drawable directly. Otherwise the
        // sized url goes to the loader, with the same default drawable passed along.
        if (liveRoom.cover == null) {
            itemView.findViewById<ImageView>(ResourceIds.id.iv_cover).setImageResource(R.drawable.icon_room_default_cover)
        } else {
            ImageLoader.with(context).displayNoTransform(itemView.findViewById<ImageView>(ResourceIds.id.iv_cover), R.drawable.icon_room_default_cover ,liveRoom.cover.appendImageSizeSuffix())
        }

        itemView.findViewById<TextView>(ResourceIds.id.tv_roomName).text = liveRoom.name
        // The id is written with toString, so it appears without any label text.
        itemView.findViewById<TextView>(ResourceIds.id.tv_roomId).text = liveRoom.id.toString()
    }
}
