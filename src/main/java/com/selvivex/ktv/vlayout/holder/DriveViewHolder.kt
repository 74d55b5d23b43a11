/*
 * Binds one list row whose cover, title and description views show either a vehicle entry or a
 * live room. Each bind method writes all three views. bindDriveInfo turns an expiry timestamp in
 * seconds into a localized label. bindRoom shows the room's cover, its name and its formatted id.
 */
package com.selvivex.ktv.vlayout.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.models.DriveInfo
import com.selvivex.ktv.vlayout.adapter2.BaseViewHolder
import com.selvivex.ktv.ext.appendImageSizeSuffix
import com.selvivex.sing.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DriveViewHolder(private val context: Context, private val rootView: View) : BaseViewHolder(context, rootView) {
    /**
     * Created on first use and reused for every bind of this holder. It formats in the device's
     * default locale and time zone, on a 24-hour clock to the minute.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    }

    @SuppressLint("SetTextI18n")
    fun bindDriveInfo(driverInfo: DriveInfo) {
        driverInfo.giftInfo?.let {
            it.imgurl?.let { url ->
                ImageLoader.with(context).displayNoHardwareBitmap(itemView.findViewById<ImageView>(ResourceIds.id.iv_cover),R.color.transparent, url)
            }
        }
        // rankMsg is placed in the title view, the same view that bindRoom uses for the room name.
        itemView.findViewById<TextView>(ResourceIds.id.tv_title).text = driverInfo.rankMsg
        // With zero or a negative expiry the description is cleared.
        if (driverInfo.expireTime > 0) {
            // expireTime is in seconds and Date takes milliseconds, so 90 becomes 90000 ms, one
            // and a half minutes past the epoch.
            val time = dateFormat.format(Date(driverInfo.expireTime * 1000))
            // The localized label is concatenated directly in front of the formatted time.
            itemView.findViewById<TextView>(ResourceIds.id.tv_desc).text = LocaleUtils.getString(R.string.UserInfo_Car_ExpireTime) + time
        } else {
            itemView.findViewById<TextView>(ResourceIds.id.tv_desc).text = ""
        }
    }

    fun bindRoom(liveRoom: LiveRoom) {
        // A null cover is loaded too, so the default cover replaces the last room's.
        ImageLoader.with(context).displayNoTransform(itemView.findViewById<ImageView>(ResourceIds.id.iv_cover), R.drawable.icon_room_default_cover, liveRoom.cover?.appendImageSizeSuffix())
        itemView.findViewById<TextView>(ResourceIds.id.tv_title).text = liveRoom.name
        itemView.findViewById<TextView>(ResourceIds.id.tv_desc).text = LocaleUtils.getFormattedString(R.string.Me_Id_Label, liveRoom.id)
    }
}
