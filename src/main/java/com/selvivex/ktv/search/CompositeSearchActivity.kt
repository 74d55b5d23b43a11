/*
 * Hosts a search screen in one fragment container. On create it puts a combined search fragment in
 * place under a tag made from its class's simple name. That fragment later calls searchUsers or
 * searchRooms to push a user-only or room-only search fragment over it. Each pushed fragment is
 * added over the hidden combined fragment and recorded on the back stack, so Back removes it and
 * shows the combined one again. showSearchFragment looks the combined fragment up by the same tag,
 * so showCompositeFragment must already have added it.
 */
package com.selvivex.ktv.search

import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import com.selvivex.ktv.base.DisposeableActivity
import com.selvivex.ktv.search.view.BaseSearchFragment
import com.selvivex.ktv.search.view.SearchCompositeFragment
import com.selvivex.ktv.search.view.SearchRoomFragment
import com.selvivex.ktv.search.view.SearchUserFragment
import com.selvivex.ktv.utils.AppUtils
import com.selvivex.sing.R

class CompositeSearchActivity : DisposeableActivity() {
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.background_all_gray)
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_single_fragment)
        showCompositeFragment()
    }

    private fun showCompositeFragment() {
        val tag = SearchCompositeFragment::class.java.simpleName
        // After the activity is recreated, the fragment manager may already hold the restored
        // fragment under this tag, so the lookup keeps a second copy from being added.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            val compositeFragment = BaseSearchFragment.create<SearchCompositeFragment>(Bundle())
            // Added under the tag so later lookups find it. A restored fragment is only shown when
            // the back stack is empty: if a pushed search fragment is still on it, the combined
            // fragment must stay hidden beneath it.
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_content, compositeFragment, tag)
                    .commit()
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            // An existing fragment is passed to show() rather than re-added, so the same instance
            // stays under its tag.
            supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .commit()
        }
    }

    fun searchUsers(keyword: String) {
        // The query goes into the new fragment's arguments under the key "keyword".
        showSearchFragment(BaseSearchFragment.create<SearchUserFragment>(Bundle().apply {
            putString("keyword", keyword)
        }))
    }

    fun searchRooms(keyword: String) {
        showSearchFragment(BaseSearchFragment.create<SearchRoomFragment>(Bundle().apply {
            putString("keyword", keyword)
        }))
    }

    private fun showSearchFragment(fragment: BaseSearchFragment) {
        // Throws if the combined fragment is not present under its tag, so this must not run
        // before showCompositeFragment has added it.
        val current = supportFragmentManager.findFragmentByTag(SearchCompositeFragment::class.java.simpleName)!!
        // The new fragment slides in from the right and slides out to the right when popped, while
        // the combined fragment does not animate. Hiding the combined fragment leaves only the new
        // one visible, and the back stack entry makes Back undo both the add and the hide.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.do_nothing_animate, R.anim.do_nothing_animate, R.anim.push_right_out)
                .add(R.id.fragment_content, fragment)
                .hide(current)
                .addToBackStack(null)
                .commit()
    }

    override fun onDestroy() {
        AppUtils.fixImmLeak(this)
        super.onDestroy()
    }
}
