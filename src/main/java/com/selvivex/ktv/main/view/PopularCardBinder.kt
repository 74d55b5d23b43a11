/*
 * Binds a room to a popular row card; the holder must be a RoomBasicViewHolder, and position is
 * ignored.
 */
package com.selvivex.ktv.main.view

import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.vlayout.holder.RoomBasicViewHolder
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder

object PopularCardBinder : (BaseViewHolder, LiveRoom, Int) -> Unit {
    override fun invoke(holder: BaseViewHolder, liveRoom: LiveRoom, position: Int) {
        (holder as RoomBasicViewHolder).bindRoom(liveRoom)
    }
}
