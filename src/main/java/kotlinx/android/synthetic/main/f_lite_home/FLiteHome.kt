// Hand-written stand-in for what the Kotlin Android Extensions plugin generated for
// res/layout/f_lite_home.xml: one extension property per view id, for Activity and Fragment.
@file:Suppress("PackageDirectoryMismatch", "ObjectPropertyName")

package kotlinx.android.synthetic.main.f_lite_home

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvivex.convenientbanner.ConvenientBanner
import com.selvivex.sing.R

/**
 * Each Activity getter calls findViewById on every read, with no caching, so each use searches the
 * activity's current content view again. A view of another class under the id fails with a
 * ClassCastException at the call. Kotlin checks the platform-typed result against the non-null
 * property type, so a missing id throws at the read rather than passing on null.
 */
val Activity.iv_drawer: ImageView get() = findViewById(R.id.iv_drawer)
val Activity.tv_search: TextView get() = findViewById(R.id.tv_search)
val Activity.fl_notice: FrameLayout get() = findViewById(R.id.fl_notice)
/**
 * Typed as plain View, so any view class placed under this id satisfies the cast.
 */
val Activity.noticeBadgeView: View get() = findViewById(R.id.noticeBadgeView)
val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
/**
 * The star projection leaves the banner's page type open, since nothing here fixes it.
 */
val Activity.bannerView: ConvenientBanner<*> get() = findViewById(R.id.bannerView)
val Activity.tv_homeRoom: TextView get() = findViewById(R.id.tv_homeRoom)
val Activity.tv_homeRanking: TextView get() = findViewById(R.id.tv_homeRanking)
val Activity.tv_homeCar: TextView get() = findViewById(R.id.tv_homeCar)
val Activity.tv_homeMall: TextView get() = findViewById(R.id.tv_homeMall)
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.actionExpandRoot: LinearLayout get() = findViewById(R.id.actionExpandRoot)
val Activity.tv_quickJoin: TextView get() = findViewById(R.id.tv_quickJoin)
val Activity.tv_createRoom: TextView get() = findViewById(R.id.tv_createRoom)
val Activity.actionFoldBtn: TextView get() = findViewById(R.id.actionFoldBtn)
val Activity.actionExpandBtn: TextView get() = findViewById(R.id.actionExpandBtn)

/**
 * Fragment getters go through view!!, so they work only while the fragment holds a view, from
 * onCreateView's return until onDestroyView; outside that window the !! throws a
 * NullPointerException. Each read searches only the fragment's own view tree and repeats the
 * search every time, so callers that read often may keep the result in a local.
 */
val Fragment.iv_drawer: ImageView get() = view!!.findViewById(R.id.iv_drawer)
val Fragment.tv_search: TextView get() = view!!.findViewById(R.id.tv_search)
val Fragment.fl_notice: FrameLayout get() = view!!.findViewById(R.id.fl_notice)
val Fragment.noticeBadgeView: View get() = view!!.findViewById(R.id.noticeBadgeView)
val Fragment.appBarLayout: AppBarLayout get() = view!!.findViewById(R.id.appBarLayout)
val Fragment.bannerView: ConvenientBanner<*> get() = view!!.findViewById(R.id.bannerView)
val Fragment.tv_homeRoom: TextView get() = view!!.findViewById(R.id.tv_homeRoom)
val Fragment.tv_homeRanking: TextView get() = view!!.findViewById(R.id.tv_homeRanking)
val Fragment.tv_homeCar: TextView get() = view!!.findViewById(R.id.tv_homeCar)
val Fragment.tv_homeMall: TextView get() = view!!.findViewById(R.id.tv_homeMall)
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.actionExpandRoot: LinearLayout get() = view!!.findViewById(R.id.actionExpandRoot)
val Fragment.tv_quickJoin: TextView get() = view!!.findViewById(R.id.tv_quickJoin)
val Fragment.tv_createRoom: TextView get() = view!!.findViewById(R.id.tv_createRoom)
val Fragment.actionFoldBtn: TextView get() = view!!.findViewById(R.id.actionFoldBtn)
val Fragment.actionExpandBtn: TextView get() = view!!.findViewById(R.id.actionExpandBtn)
