/*
 * Profile header that inflates its own layout into itself and then fills it from a SimpleUserInfo:
 * id, nickname, optional description, level, avatar, background and follow and fan counts. Avatars
 * go through the image loader with the same placeholder and 8 dp rounding, whether from a remote
 * URL or a local file.
 */
package com.selvivex.ktv.pages.personal.activities

import android.content.Context
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ext.appendImageSizeSuffix
import com.selvivex.ktv.ext.view.dpToPx
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.sing.R
import com.tgh.richtext.RichTextBuilder
import kotlinx.android.synthetic.main.personal_page_header.view.*
import java.io.File

class PersonalHeaderView : FrameLayout {

    /**
     * Generates the one-, two- and three-argument constructors, so the view can be built from code
     * and from XML with attributes.
     */
    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The synthetic view fields used below resolve inside this inflated content, so
        // bindUserInfo and setAvatarFromFile must only run after this.
        View.inflate(context, R.layout.personal_page_header, this)

    }

    internal fun bindUserInfo(userInfo: SimpleUserInfo) {

        tv_userId.text = userInfo.userId.toString()
        tv_nickName.text = userInfo.nickName

        userInfo.userdesc?.let {
            // The description is shown only when it is non-null and non-empty; otherwise its
            // visibility and text are left as they were.
            if (it.isNotEmpty()) {
                tv_desc.visibility = View.VISIBLE
                tv_desc.text = it
            }
        }

        userLevelView.setLevel(userInfo.userLevel)

        userInfo.headPhoto?.let {
            // Remote avatar URLs get the size suffix, and a null headPhoto keeps the current
            // image.
            val iconUrl = it.appendImageSizeSuffix()
            ImageLoader.with(context)
                    .displayRounded(iv_avatar, R.drawable.img_head_small, iconUrl, context.dpToPx(8))

        }

        userInfo.backgroundurl?.let {

            ImageLoader.with(context)
                    .displayNoTransform(iv_bg, R.drawable.img_profile_bg, it)

        }

        setStatText(userInfo.followsnum, LocaleUtils.getString(R.string.User_Following_Label), tv_follow)
        setStatText(userInfo.fansnum, LocaleUtils.getString(R.string.User_Fans_Label), tv_fans)
    }

    // Shows the number above its label, with the number enlarged, bold and dark.
    private fun setStatText(count: Int, label: String, view: TextView) {
        val statNum = count.toString()
        val statLabel = label
        // For example, count 12 with label Following gives two lines, "12" and "Following", with
        // only "12" styled.
        RichTextBuilder
                .from(statNum + "\n" + statLabel)
                .bold(statNum)
                .relativeSize(1.4f, statNum)
                .color(ContextCompat.getColor(context, R.color.selvivex_base_txt_black1), statNum)
                .into(view)
    }

    internal fun setAvatarFromFile(file: File?) {
        file?.let {
            // A local file is shown through its file Uri without a size suffix, and a null file is
            // ignored.
            val iconUrl = Uri.fromFile(it)
            ImageLoader.with(context)
                    .displayRounded(iv_avatar, R.drawable.img_head_small, iconUrl, context.dpToPx(8))
        }
    }

}
