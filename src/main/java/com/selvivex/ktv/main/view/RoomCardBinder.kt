/*
 * Binds a room to a recommended grid card; the holder must be a RoomItemViewHolder, and position
 * is ignored.
 */
package com.selvivex.ktv.main.view

import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.vlayout.holder.RoomItemViewHolder
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder

object RoomCardBinder : (BaseViewHolder, LiveRoom, Int) -> Unit {
    override fun invoke(holder: BaseViewHolder, data: LiveRoom, position: Int) {
        (holder as RoomItemViewHolder).bindRoom(data)
    }
}
