/*
 * Binds a room row with VIP and recommended badges, a level badge, a cover, a name and an id
 * label. Both branches of each badge check set a visibility, so every bind overwrites the badge
 * state left by the room this recycled row showed before.
 */
package com.selvivex.ktv.vlayout.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.ext.appendImageSizeSuffix
import com.selvivex.ktv.ext.view.setVisibilityIfChanged
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.liveRoom.view.RoomLevelView
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.sing.R

class RoomItemViewHolder(private val context: Context, rootView: View) : BaseViewHolder(context, rootView) {
    fun bindRoom(data: LiveRoom) {
        // Stores the bound room on the row so the room can be read back from the view alone.
        itemView.tag = data
        if (data.isVip)
            itemView.findViewById<ImageView>(ResourceIds.id.iv_vipRoom).setVisibilityIfChanged(View.VISIBLE)
        else
            itemView.findViewById<ImageView>(ResourceIds.id.iv_vipRoom).setVisibilityIfChanged(View.GONE)

        if (data.isRecommmend)
            itemView.findViewById<ImageView>(ResourceIds.id.iv_Mark).setVisibilityIfChanged(View.VISIBLE)
        else
            itemView.findViewById<ImageView>(ResourceIds.id.iv_Mark).setVisibilityIfChanged(View.GONE)

        // Always made visible; levelInfo is never null (a room without one reads as level 0), so
        // the level is always set.
        itemView.findViewById<RoomLevelView>(ResourceIds.id.roomLevelView).setVisibilityIfChanged(View.VISIBLE)
        data.levelInfo?.let { itemView.findViewById<RoomLevelView>(ResourceIds.id.roomLevelView).setLevel(it.level) }

        // A null cover is loaded too, so the recycled view's pending load is cancelled and the
        // default cover shows.
        ImageLoader.with(context).displayNoTransform(itemView.findViewById<ImageView>(ResourceIds.id.iv_roomCover), R.drawable.icon_room_default_cover, data.cover?.appendImageSizeSuffix())
        itemView.findViewById<TextView>(ResourceIds.id.tv_roomName).text = data.name
        // The id uses the same Me_Id_Label format as RoomBasicViewHolder, so both rows show ids
        // alike.
        itemView.findViewById<TextView>(ResourceIds.id.tv_roomId).text = LocaleUtils.getFormattedString(R.string.Me_Id_Label, data.id)
    }
}
