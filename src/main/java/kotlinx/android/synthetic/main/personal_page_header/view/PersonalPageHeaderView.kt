// Hand-written stand-in for kotlinx.android.synthetic.main.personal_page_header.view.* (what the Kotlin Android
// Extensions plugin generated for res/layout/personal_page_header.xml): one extension property per view id on View.
@file:Suppress("PackageDirectoryMismatch", "ObjectPropertyName")

package kotlinx.android.synthetic.main.personal_page_header.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.ktv.ui.widget.UserLevelView
import com.selvivex.sing.R

val View.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val View.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val View.tv_desc: TextView get() = findViewById(R.id.tv_desc)
val View.tv_fans: TextView get() = findViewById(R.id.tv_fans)
val View.tv_follow: TextView get() = findViewById(R.id.tv_follow)
val View.tv_nickName: TextView get() = findViewById(R.id.tv_nickName)
val View.tv_userId: TextView get() = findViewById(R.id.tv_userId)
val View.userLevelView: UserLevelView get() = findViewById(R.id.userLevelView)
