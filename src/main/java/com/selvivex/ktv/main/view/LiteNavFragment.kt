/*
 * Shows a side navigation panel with the current user's avatar, nickname, id, level, bio and
 * fan/follow counts, or a guest placeholder, plus rows that open related pages. User data comes
 * from two sources: the ProfileViewModel's LiveData, which is reloaded on each onResume, and the
 * UserSessionManager observable. Both feed applyUserInfo, which chooses the guest or the user
 * display. Click handlers are wired in onViewCreated and kept in disposables. Wallet and order
 * center need a signed-in user, and after opening them the panel closes itself through the host
 * activity's OnToggleListener, which is looked up in onActivityCreated.
 */
package com.selvivex.ktv.main.view

import analytics.core.Analytics
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.selvivex.ktv.base.DisposableFragment
import com.selvivex.ktv.base.ViewModelFactory
import com.selvivex.ktv.config.ServiceLocator
import com.selvivex.ktv.ext.rx.runDelayed
import com.selvivex.ktv.ext.view.setVisibilityIfChanged
import com.selvivex.ktv.image.ImageLoader
import com.selvivex.ktv.image.ImageResize
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.ktv.models.UserSessionManager
import com.selvivex.ktv.pages.buy.activity.OrderCenterActivity
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity
import com.selvivex.ktv.pages.personal.viewmodel.ProfileViewModel
import com.selvivex.ktv.pages.register.auth.AuthHelper
import com.selvivex.ktv.route.RouteConstants
import com.selvivex.sing.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.f_lite_nav.*

class LiteNavFragment : DisposableFragment() {

  // Scoped to the host activity, so the same ProfileViewModel instance is returned to anything
  // else that asks that activity's provider for it. Because it is lazy, the first access must come
  // while the fragment is attached, or activity!! throws; here that first access is in
  // onActivityCreated.
  private val viewModel: ProfileViewModel by lazy {
    ViewModelProviders.of(activity!!, ViewModelFactory{
      ProfileViewModel(ServiceLocator.userRepository)
    }).get(ProfileViewModel::class.java)
  }

  // Stays null when the host activity does not implement OnToggleListener, and then postDismiss
  // closes nothing.
  private var activityCallback: OnToggleListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.f_lite_nav, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // throttleFirst passes the first click and drops the others for 300 ms, so a double tap opens
    // a page once. It emits on RxJava's computation scheduler by default, so observeOn brings
    // handling back to the main thread before views or activities are touched.
    disposables.add(RxView.clicks(v_profileClickSpace)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openProfile() })
    disposables.add(RxView.clicks(lineWallet)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openWallet() })
    disposables.add(RxView.clicks(lineOrderCenter)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openOrderCenter() })
    disposables.add(RxView.clicks(lineUpgrade)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openUpgrade() })
    disposables.add(RxView.clicks(lineReport)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openFeedback() })
    disposables.add(RxView.clicks(lineSetting)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openSettings() })
    disposables.add(RxView.clicks(meFloatCard.fansView)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openFans() })
    disposables.add(RxView.clicks(meFloatCard.followView)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openFollow() })
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    activityCallback = findActivityCallback()
    // A null value posted to userInfo would throw here because of it!!.
    viewModel.userInfo.observe(this, Observer<SimpleUserInfo?> { applyUserInfo(it!!) })
    disposables.add(UserSessionManager.getUserObservable().subscribe {
      applyUserInfo(it)
    })
  }

  override fun onResume() {
    super.onResume()
    // Reloads on every resume, and the result comes back through the userInfo observer above.
    viewModel.loadUser(UserSessionManager.getCurrentUser().userId)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  private fun applyUserInfo(info: SimpleUserInfo) {
    // A fake user stands for the signed-out state.
    if (info.isFake) {
      showGuestInfo()
    } else {
      showUserInfo(info)
    }
  }

  private fun showUserInfo(info: SimpleUserInfo) {
    ImageLoader.with(this).displayCircle(
        iv_avatar,
        R.drawable.img_head_middle,
        ImageResize.MIDDLE.resize(info.headPhoto)
    )
    tv_nickName.text = info.nickName
    // Views hidden by showGuestInfo are made visible again here, because the same panel can switch
    // between guest and user.
    tv_userId.setVisibilityIfChanged(View.VISIBLE)
    tv_userId.text = info.userId.toString()
    userLevelView.setVisibilityIfChanged(View.VISIBLE)
    userLevelView.setLevel(info.userLevel)
    tv_bio.setVisibilityIfChanged(View.VISIBLE)
    tv_bio.text = info.userdesc
    meFloatCard.setCounts(info.fansnum, info.followsnum)
  }

  private fun showGuestInfo() {
    iv_avatar.setImageResource(R.drawable.img_head_middle)
    tv_nickName.text = "Guest"
    tv_userId.setVisibilityIfChanged(View.GONE)
    userLevelView.setVisibilityIfChanged(View.GONE)
    tv_bio.setVisibilityIfChanged(View.GONE)
    // Counts are reset so a previous user's numbers do not stay on screen.
    meFloatCard.setCounts(0, 0)
  }

  private fun openProfile() {
    val profileUri = RouteConstants.userProfileUri.buildUpon()
        .appendQueryParameter("userid", currentUserId().toString())
        .build()
    route.open(profileUri)
  }

  private fun openFollow() {
    Analytics.logEvent("Me_follow", 1.0)
    val followUri = RouteConstants.userFollowUri.buildUpon()
        .appendQueryParameter("userid", currentUserId().toString())
        .build()
    route.open(followUri)
  }

  private fun openFans() {
    Analytics.logEvent("Me_fans", 1.0)
    val fansUri = RouteConstants.userFansUri.buildUpon()
        .appendQueryParameter("userid", currentUserId().toString())
        .build()
    route.open(fansUri)
  }

  private fun openWallet() {
    val activity = activity ?: return
    val parentActivity = this.activity ?: return
    // When no user is signed in, isLoggedIn has already requested a login and nothing opens.
    if (isLoggedIn()) {
      // The dismiss is posted before the activity starts, so the panel closes about one second
      // later.
      postDismiss()
      PersonalWalletActivity.start(activity, PersonalWalletActivity.goldTab)
      parentActivity.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_hold)
    }
  }

  private fun openFeedback() {
    Analytics.logEvent("Me_setting_Feedback", 1.0)
    val uri = RouteConstants.h5Uri.buildUpon()
        .appendQueryParameter("path", getString(R.string.personal_set_feedback_url))
        .build()
    route.open(uri)
  }

  private fun openOrderCenter() {
    val activity = activity ?: return
    val parentActivity = this.activity ?: return
    if (isLoggedIn()) {
      postDismiss()
      Analytics.logEvent("Me_ordercenter", 1.0)
      OrderCenterActivity.start(activity)
      parentActivity.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_hold)
    }
  }

  private fun openUpgrade() {
    Analytics.logEvent("Me_upgrade", 1.0)
    val url = getString(R.string.level_url)
    val uri = RouteConstants.h5Uri.buildUpon()
        .appendQueryParameter("path", url)
        .build()
    route.open(uri)
  }

  private fun openSettings() {
    route.open(RouteConstants.settingUri)
  }

  private fun currentUserId(): Int {
    return UserSessionManager.getCurrentUser().userId
  }

  // Asks for a login when no user is signed in.
  private fun isLoggedIn(): Boolean {
    // Any id of zero or below counts as signed out.
    if (currentUserId() > 0) {
      return true
    }
    AuthHelper.requireLogin()
    return false
  }

  // Calling onToggle with false asks the host to close the panel.
  private val dismissRunnable = Runnable {
    activityCallback?.onToggle(false)
  }

  private fun postDismiss() {
    // Runs after 1000 ms. Adding it to disposables lets it be cancelled together with the
    // fragment's other subscriptions.
    disposables.add(dismissRunnable.runDelayed(1000))
  }

  // Returns the host activity only when it implements OnToggleListener. It returns null when the
  // fragment is detached or the host is of another type.
  private fun findActivityCallback(): OnToggleListener? {
    val activity = activity
    if (activity != null) {
      if (activity is OnToggleListener) {
        return activity as OnToggleListener
      }
    }
    return null
  }

}
