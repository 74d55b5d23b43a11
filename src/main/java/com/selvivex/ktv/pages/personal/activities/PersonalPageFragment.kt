/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, chosen by
 * comparing the user id from the fragment arguments with the session. onViewCreated reads that id,
 * wires click streams, subscribes to two activity-scoped view models and asks them to load the
 * user and the room. Later LiveData emissions drive the header, car block, room block, follow
 * button, block menu, refresh spinner and avatar upload dialog. Follow, block and avatar actions
 * go back into the view models, and their new states return through the same observers. Lazy
 * helpers that look up views work only after the layout is inflated, and every isMySelf check
 * depends on userId having been read first.
 */
package com.selvivex.ktv.pages.personal.activities

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ResourceIds.id as vid
import com.selvivex.ktv.analytics.AnalyticsEvents
import com.selvivex.ktv.base.DisposableFragment
import com.selvivex.ktv.base.ViewModelFactory
import com.selvivex.ktv.base.uistate.PageState
import com.selvivex.ktv.base.uistate.Outcome
import com.selvivex.ktv.base.uistate.UiState
import com.selvivex.ktv.config.ServiceLocator
import com.selvivex.ktv.net.ImagePicker
import com.selvivex.ktv.ext.rx.runDelayed
import com.selvivex.ktv.ext.view.setVisibilityIfChanged
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.ktv.models.UserSessionManager
import com.selvivex.ktv.pages.personal.viewmodel.ProfileRoomViewModel
import com.selvivex.ktv.pages.personal.viewmodel.ProfileViewModel
import com.selvivex.ktv.route.RouteConstants
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout
import com.selvivex.ktv.ui.widget.DrawableCenterTextView
import com.selvivex.ktv.upload.controller.UploadDialogHelper
import com.selvivex.ktv.utils.AppUtils
import com.selvivex.ktv.utils.DialogUtils
import com.selvivex.ktv.utils.ToastUtils
import com.selvivex.ktv.vlayout.holder.DriveViewHolder
import com.selvivex.sing.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import analytics.core.Analytics
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Every click stream below uses throttleFirst with 300 ms: taps at 0 ms and 150 ms act once, while
 * a further tap at 400 ms acts again.
 */
class PersonalPageFragment : DisposableFragment() {
    /**
     * Stays 0 until onViewCreated reads the argument; every isMySelf check, request and URI built
     * here uses it.
     */
    private var userId = 0
    /**
     * Scoped to the host activity rather than this fragment, so the instance outlives this view
     * and is shared with other fragments of that activity that ask for the same class.
     */
    private val profileViewModel by lazy {
        ViewModelProviders.of(activity!!, ViewModelFactory {
            ProfileViewModel(ServiceLocator.userRepository)
        }).get(ProfileViewModel::class.java)
    }
    private val profileRoomViewModel by lazy {
        ViewModelProviders.of(activity!!, ViewModelFactory {
            ProfileRoomViewModel(ServiceLocator.roomRepository)
        }).get(ProfileRoomViewModel::class.java)
    }
    /**
     * Built on first use, which needs the inflated view for its anchor. Every item click is
     * reported as handled by returning true, and block or unblock results come back through
     * blackState.
     */
    private val morePopupMenu by lazy {
        val popupMenu = PopupMenu(activity!!, view!!.findViewById<ImageView>(vid.iv_more))
        popupMenu.inflate(R.menu.menu_person_profile)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_report -> openReportPage()
                R.id.action_block -> profileViewModel.blockUser(userId)
                R.id.action_unblock -> {
                    profileViewModel.unblockUser(userId)
                }
            }
            true
        }
        popupMenu
    }
    /**
     * Looked up once from the menu; updateBlockState flips the visibility of this pair so that
     * only one of them shows.
     */
    private val menuItemBlock by lazy { morePopupMenu.menu.findItem(R.id.action_block) }
    private val menuItemUnblock by lazy { morePopupMenu.menu.findItem(R.id.action_unblock) }
    /**
     * Created lazily; once a picked image is cropped, the callback sends the file to uploadAvatar,
     * whose progress returns through uploadState to updateHeadPhotoState.
     */
    private val headPhotoManager by lazy {
        val ip = ImagePicker(this)
        ip.setCropCallback(object : ImagePicker.HeadPhotoCropListener {
            override fun headphotoCroped(croppedImagePath: File) {
                profileViewModel.uploadAvatar(croppedImagePath)
            }
        })
        ip
    }
    private val rxPermission by lazy { RxPermissions(activity!!) }
    /**
     * On first use the helper is registered as an observer of this fragment's lifecycle.
     */
    private val uploadDialog by lazy {
        val helper = UploadDialogHelper(activity!!)
        lifecycle.addObserver(helper)
        helper
    }
    /**
     * Tapping the car area opens PersonalCarActivity, whether or not this is the user's own
     * profile.
     */
    private val carViewHolder by lazy {
        val holder = DriveViewHolder(activity!!, view!!.findViewById<View>(vid.carLayout))
        disposables.add(RxView.clicks(view!!.findViewById<View>(vid.carLayout))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { PersonalCarActivity.start(activity!!) })
        holder
    }
    /**
     * The click behaviour is fixed on first access, which happens in updateRoomView after userId
     * is set: the own profile opens the room list, while another profile joins the room stored in
     * the view's tag.
     */
    private val roomViewHolder by lazy {
        val holder = DriveViewHolder(activity!!, view!!.findViewById<View>(vid.roomLayout))
        if (isMySelf()) {
            disposables.add(RxView.clicks(view!!.findViewById<View>(vid.roomLayout))
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { route.open(RouteConstants.myRoomListUri) })
        } else {
            disposables.add(RxView.clicks(view!!.findViewById<View>(vid.roomLayout))
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The tag is set by updateRoomView just before the holder is bound. For a
                        // room with id 42 and roomtype 1, the URI gets roomid=42 and roomtype=1.
                        val r = view!!.findViewById<View>(vid.roomLayout).tag as LiveRoom
                        val uri = RouteConstants.joinRoomUri.buildUpon()
                                .appendQueryParameter("roomid", "${r.id}")
                                .appendQueryParameter("roomtype", "${r.roomtype}")
                                .build()
                        route.open(uri)
                    })
        }
        holder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A pull to refresh reloads the user with the true flag and reloads the room; userId is
        // read when the refresh fires, not when the listener is set.
        view.findViewById<CustomSwipeRefreshLayout>(vid.swipeRefreshLayout).setOnRefreshListener {
            profileViewModel.loadUser(userId, true)
            profileRoomViewModel.loadRoom(userId)
        }
        // Must run before the calls below, since they branch on isMySelf; a missing arguments
        // bundle throws here.
        userId = arguments!!.getInt(getUserIdKey())

        bindHeaderClicks()
        updateMoreVisibility()
        updateEditVisibility()

        // Two observers share userInfo, one for the car block and one for the header, and each
        // asserts a non-null value.
        profileViewModel.userInfo.observe(viewLifecycleOwner, Observer { updateCarView(it!!) })
        profileViewModel.userInfo.observe(viewLifecycleOwner, Observer {
            this.view!!.findViewById<PersonalHeaderView>(vid.personalHeaderView).bindUserInfo(it!!)
        })
        profileViewModel.pageState.observe(viewLifecycleOwner, Observer { updateRefreshing(it!!) })
        profileViewModel.blackState.observe(viewLifecycleOwner, Observer { updateBlockState(it!!) })
        profileViewModel.uploadState.observe(viewLifecycleOwner, Observer { updateHeadPhotoState(it!!) })
        profileViewModel.followState.observe(viewLifecycleOwner, Observer { updateFollowButton(it!!) })
        profileRoomViewModel.room.observe(viewLifecycleOwner, Observer { updateRoomView(it) })

        // Initial load; the results reach the observers registered above.
        profileViewModel.loadUser(userId)
        profileRoomViewModel.loadRoom(userId)
    }

    private fun updateRoomView(room: LiveRoom?) {
        // A null room hides the block; otherwise the room is stored in the tag for the click
        // handler before the holder binds it.
        if (room == null) {
            view!!.findViewById<View>(vid.roomLayout).setVisibilityIfChanged(View.GONE)
        } else {
            view!!.findViewById<View>(vid.roomLayout).setVisibilityIfChanged(View.VISIBLE)
            view!!.findViewById<View>(vid.roomLayout).tag = room
            roomViewHolder.bindRoom(room)
        }
    }

    private fun updateEditVisibility() {
        // Editing is offered only on one's own profile; updateMoreVisibility applies the opposite
        // rule to the more button.
        view!!.findViewById<ImageView>(vid.iv_edit).visibility = if (isMySelf()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateFollowButton(state: Outcome<Int>) {
        // The own profile never shows a follow button, so states for it are dropped.
        if (isMySelf()) {
            view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).setVisibilityIfChanged(View.GONE)
            return
        }
        view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).setVisibilityIfChanged(View.VISIBLE)
        if (state is Outcome.Error) {
            state.apiError.defaultTreatError()
            return
        }
        // Any state that is not Outcome.Error is assumed to be a Result; another subtype would
        // throw here.
        val resultState = state as Outcome.Result<Int>
        // The code is kept in the tag so that the click handler in bindHeaderClicks knows whether
        // to follow or to ask about unfollowing.
        view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).tag = resultState.result
        // 0 means not followed: an activated button with the follow text and plus icon. 1 and any
        // other code both show the success text on an inactive button, each with its own icon.
        when (resultState.result) {
            0 -> {
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).isActivated = true
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).text = LocaleUtils.getString(R.string.Play_Follow_Button).uppercase()
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.home_expand_action_btn_plus, 0, 0, 0)
            }
            1 -> {
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).isActivated = false
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).text = LocaleUtils.getString(R.string.Play_Follow_Success).uppercase()
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_profile_following, 0, 0, 0)
            }
            else -> {
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).isActivated = false
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).text = LocaleUtils.getString(R.string.Play_Follow_Success).uppercase()
                view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_person_follow_eachother, 0, 0, 0)
            }
        }
        // A toast and an event fire only when the result's info flag is false. A result of 1 with
        // info false shows the follow-success toast and logs otherprofile_follow_done; a result of
        // 0 with info false shows the unfollow toast.
        if (!resultState.info) {
            if (resultState.result != 0) {
                ToastUtils.showShort(R.string.Home_Follow_Recommend_FollowSuccess)
                Analytics.logEvent("otherprofile_follow_done", 1.0)
            } else {
                ToastUtils.showShort(R.string.User_UnFollow_Success_Label)
                Analytics.logEvent("otherprofile_unfollow_done", 1.0)
            }
        }
    }

    /**
     * Forwards every activity result to the picker, creating it first if it has not been used yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        headPhotoManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Wires every header tap. It runs after userId is set, so the avatar branch and the analytics
     * names match the profile being viewed.
     */
    private fun bindHeaderClicks() {
        disposables.add(RxView.clicks(view!!.findViewById<ImageView>(vid.iv_back))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    activity?.onBackPressed()
                })
        disposables.add(RxView.clicks(view!!.findViewById<ImageView>(vid.iv_more))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    morePopupMenu.show()
                })
        disposables.add(RxView.clicks(view!!.findViewById<ImageView>(vid.iv_edit))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    route.open(RouteConstants.userEditUri)
                })
        // The following list opens for the viewed userId; userId 7 adds userid=7 to the URI. Only
        // the analytics name depends on isMySelf.
        disposables.add(RxView.clicks(view!!.findViewById<PersonalHeaderView>(vid.personalHeaderView).findViewById<TextView>(vid.tv_follow))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isMySelf()) {
                        Analytics.logEvent("Myprofile_following", 1.0)
                    } else {
                        Analytics.logEvent("otherprofile_following", 1.0)
                    }
                    val uri = RouteConstants.userFollowUri.buildUpon()
                            .appendQueryParameter("userid", "$userId").build()
                    route.open(uri)
                })
        // Same pattern as the following list, but opening the fans list.
        disposables.add(RxView.clicks(view!!.findViewById<PersonalHeaderView>(vid.personalHeaderView).findViewById<TextView>(vid.tv_fans))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isMySelf()) {
                        Analytics.logEvent("Myprofile_fans", 1.0)
                    } else {
                        Analytics.logEvent("otherprofile_fans", 1.0)
                    }

                    val uri = RouteConstants.userFansUri.buildUpon()
                            .appendQueryParameter("userid", "$userId").build()
                    route.open(uri)
                })
        // Only the own profile can change its avatar.
        if (isMySelf()) {
            disposables.add(RxView.clicks(view!!.findViewById<PersonalHeaderView>(vid.personalHeaderView).findViewById<ImageView>(vid.iv_avatar))
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // This inner subscription is also added to disposables.
                        disposables.add(rxPermission.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA).subscribe {
                            // If both permissions are granted, the picker opens; a denial whose
                            // rationale may no longer be shown opens the app settings; a plain
                            // denial does nothing.
                            if (it.granted) {
                                headPhotoManager.showPickDialog()
                            } else if (!it.shouldShowRequestPermissionRationale) {
                                activity?.let { a -> AppUtils.openAppSettings(a) }
                            }
                        })
                    })
        }
        disposables.add(RxView.clicks(view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The tag is set only after the first follow state arrives; a click before
                    // that is ignored.
                    val followType = view!!.findViewById<DrawableCenterTextView>(vid.tv_followBtn).tag as? Int ?: return@subscribe
                    // Any nonzero code, meaning either of the following states, asks for
                    // confirmation before unfollowing.
                    if (followType != 0) {
                        showUnfollowDialogAction()
                    } else {
                        Analytics.logEvent("otherprofile_follow", 1.0)
                        profileViewModel.followUser(userId)
                    }
                })
    }

    /**
     * The event is logged at once, but unfollowUser sits in the Runnable handed to the dialog and
     * runs only when DialogUtils invokes it.
     */
    private fun showUnfollowDialogAction() {
        Analytics.logEvent("otherprofile_unfollow", 1.0)
        DialogUtils.showConfirmDialog(activity, LocaleUtils.getString(R.string.Dialog_Follow_CancelFollow),
                Runnable { profileViewModel.unfollowUser(userId) })
    }

    private fun updateHeadPhotoState(state: UiState<File>) {
        when (state) {
            is UiState.Idle -> {
                uploadDialog.dismiss()
            }
            is UiState.Progress -> {
                // Progress arrives many times; the dialog is shown once and dismissing it
                // cancels the upload.
                if (!uploadDialog.isDialogShowing()) {
                    uploadDialog.show(true) {
                        profileViewModel.cancelUpload()
                    }
                }
                // The progress value is applied on every emission, including the one that opened
                // the dialog.
                uploadDialog.setProgress(state.progress)
            }
            is UiState.Result -> {
                // The new avatar is shown from the local file at once, and the user is reloaded
                // with the true flag after 5000 ms. The delayed task's handle goes into
                // disposables along with the other subscriptions.
                uploadDialog.dismiss()
                view!!.findViewById<PersonalHeaderView>(vid.personalHeaderView).setAvatarFromFile(state.result)
                disposables.add(Runnable {
                    profileViewModel.loadUser(userId, true)
                }.runDelayed(5000L))
            }
            is UiState.Error -> {
                uploadDialog.dismiss()
                state.apiError.defaultTreatError()
            }
        }
    }

    private fun updateBlockState(state: Outcome<Boolean>) {
        if (state is Outcome.Error) {
            state.apiError.defaultTreatError()
            return
        }
        // The same cast rule applies as in updateFollowButton. true means the user is blocked, so
        // only Unblock is visible; false shows only Block.
        val resultState = state as Outcome.Result<Boolean>
        menuItemBlock.setVisible(!resultState.result)
        menuItemUnblock.setVisible(resultState.result)
        // As with follow, the toast appears only when the result's info flag is false.
        if (!resultState.info) {
            if (resultState.result) {
                ToastUtils.showShort(R.string.Live_Message_Block_Success_Tip)
            } else {
                ToastUtils.showShort(R.string.Live_Message_UnBlock_Success_Tip)
            }
        }
    }

    private fun updateMoreVisibility() {
        // Reporting and blocking make sense only for another user, so the more button is hidden on
        // one's own profile.
        view!!.findViewById<ImageView>(vid.iv_more).visibility = if (isMySelf()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun isMySelf(): Boolean {
        return UserSessionManager.isMySelf(userId)
    }

    private fun openReportPage() {
        // Type 3 and the viewed userId are passed to the report page as query parameters.
        val uri = RouteConstants.reportUri.buildUpon()
                .appendQueryParameter("type", "3")
                .appendQueryParameter("userid", "$userId")
                .build()
        route.open(uri)
    }

    private fun updateRefreshing(state: PageState) {
        // The spinner shows only while the page state is Loading; every other state stops it.
        view!!.findViewById<CustomSwipeRefreshLayout>(vid.swipeRefreshLayout).setRefreshing(state == PageState.Loading)
    }

    private fun updateCarView(info: SimpleUserInfo) {
        // No drive info, or drive info whose userId is the string "0", hides the car block;
        // otherwise it is shown and bound.
        if (info.driveInfo == null || "0" == info.driveInfo?.userId) {
            carViewHolder.itemView.setVisibilityIfChanged(View.GONE)
        } else {
            carViewHolder.itemView.setVisibilityIfChanged(View.VISIBLE)
            carViewHolder.bindDriveInfo(info.driveInfo!!)
        }
    }

    /**
     * Builds the fragment and records the visit; userIdKey is the argument key shared by
     * newInstance and onViewCreated.
     */
    companion object Factory {
        private var userIdKey = "userid"
        fun getUserIdKey() = userIdKey

        /**
         * The visit is logged when the fragment is created, not when it becomes visible, so each
         * call logs once.
         */
        fun newInstance(userId: Int): PersonalPageFragment {
            val fragment = PersonalPageFragment()
            val args = Bundle()
            args.putInt(getUserIdKey(), userId)
            fragment.arguments = args

            // Track visit.
            trackVisit(userId)

            return fragment
        }

        /**
         * Puts both the viewer's id and the visited id into the map. When they match, the
         * own-profile event is logged, otherwise the other-profile one, and the Profile screen is
         * logged in both cases.
         */
        private fun trackVisit(userId: Int) {
            val map = hashMapOf<String, String>()
            // source falls back to Nav when getAppVersion returns null.
            map["source"] = AnalyticsEvents.getAppVersion() ?: "Nav"
            map["userid"] = UserSessionManager.getCurrentUser().userId.toString()
            map["visited"] = userId.toString()
            if (userId == UserSessionManager.getCurrentUser().userId) {
                Analytics.logEventWithParams("Me_myprofile", 1.0, map)
            } else {
                Analytics.logEventWithParams("Otherprofile", 1.0, map)
            }
            Analytics.logScreen("Profile", map)
        }
    }
}
