/*
 * Creates a new BannerViewHolder each time the banner asks for a page holder.
 */
package com.selvivex.ktv.main.view

import com.selvivex.convenientbanner.holder.HolderCreator
import com.selvivex.ktv.main.view.banner.BannerViewHolder

object BannerViewHolderCreator : HolderCreator<Any> {
    override fun create(): BannerViewHolder = BannerViewHolder()
}
