package com.selvivex.ktv.main.view.banner

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.selvivex.convenientbanner.holder.CBViewHolder
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.models.BannerBean
import com.selvivex.sing.R

/**
 * Home banner view holder.
 */
class BannerViewHolder : CBViewHolder<BannerBean> {

    /**
     * Assigned in createView, so bindView must run only after createView for this holder; earlier
     * access throws.
     */
    lateinit var view: ImageView

    override fun createView(context: Context): View {
        view = ImageView(context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return view
    }

    /**
     * The position argument is unused; the image comes from data.headPhoto alone.
     */
    override fun bindView(context: Context, i: Int, data: BannerBean) {
        ImageLoader.with(context)
            .displayNoTransform(
                view,
                R.drawable.ic_cmp_banner_placeholder,
                data.headPhoto
            )
    }

}
