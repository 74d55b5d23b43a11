// Hand-written stand-in for what the Kotlin Android Extensions plugin generated for
// res/layout/f_lite_nav.xml: one extension property per view id, for Activity and Fragment.
@file:Suppress("PackageDirectoryMismatch", "ObjectPropertyName")

package kotlinx.android.synthetic.main.f_lite_nav

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvivex.ktv.pages.main.me.MeFloatCard
import com.selvivex.ktv.ui.widget.UserLevelView
import com.selvivex.sing.R

/**
 * Names such as iv_avatar, tv_nickName and tv_userId are also declared in other packages, so the
 * import and the receiver type together decide which getter a call binds to. Each read performs a
 * fresh findViewById, and a wrong view class throws a ClassCastException at that point.
 */
val Activity.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Activity.lineOrderCenter: TextView get() = findViewById(R.id.lineOrderCenter)
val Activity.lineReport: TextView get() = findViewById(R.id.lineReport)
val Activity.lineSetting: TextView get() = findViewById(R.id.lineSetting)
val Activity.lineUpgrade: TextView get() = findViewById(R.id.lineUpgrade)
val Activity.lineWallet: TextView get() = findViewById(R.id.lineWallet)
/**
 * MeFloatCard and UserLevelView are the app's own view classes, and the generic findViewById casts
 * to them directly.
 */
val Activity.meFloatCard: MeFloatCard get() = findViewById(R.id.meFloatCard)
val Activity.tv_bio: TextView get() = findViewById(R.id.tv_bio)
val Activity.tv_nickName: TextView get() = findViewById(R.id.tv_nickName)
val Activity.tv_userId: TextView get() = findViewById(R.id.tv_userId)
val Activity.userLevelView: UserLevelView get() = findViewById(R.id.userLevelView)
val Activity.v_profileClickSpace: View get() = findViewById(R.id.v_profileClickSpace)

/**
 * These repeat the Activity set through view!!, so they throw before the fragment has created its
 * view and after it has been destroyed.
 */
val Fragment.iv_avatar: ImageView get() = view!!.findViewById(R.id.iv_avatar)
val Fragment.lineOrderCenter: TextView get() = view!!.findViewById(R.id.lineOrderCenter)
val Fragment.lineReport: TextView get() = view!!.findViewById(R.id.lineReport)
val Fragment.lineSetting: TextView get() = view!!.findViewById(R.id.lineSetting)
val Fragment.lineUpgrade: TextView get() = view!!.findViewById(R.id.lineUpgrade)
val Fragment.lineWallet: TextView get() = view!!.findViewById(R.id.lineWallet)
val Fragment.meFloatCard: MeFloatCard get() = view!!.findViewById(R.id.meFloatCard)
val Fragment.tv_bio: TextView get() = view!!.findViewById(R.id.tv_bio)
val Fragment.tv_nickName: TextView get() = view!!.findViewById(R.id.tv_nickName)
val Fragment.tv_userId: TextView get() = view!!.findViewById(R.id.tv_userId)
val Fragment.userLevelView: UserLevelView get() = view!!.findViewById(R.id.userLevelView)
val Fragment.v_profileClickSpace: View get() = view!!.findViewById(R.id.v_profileClickSpace)
