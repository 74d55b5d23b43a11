/*
 * Activity that takes a navigation drawer fragment from its layout, puts a home fragment in the
 * main container, and opens or closes the start-edge drawer when onToggle is called.
 */
package com.selvivex.ktv.main

import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import com.selvivex.sing.R.id.drawerLayout
import com.selvivex.ktv.base.DisposeableActivity
import com.selvivex.ktv.main.view.LiteHomeFragment
import com.selvivex.ktv.main.view.LiteNavFragment
import com.selvivex.ktv.main.view.OnToggleListener
import com.selvivex.sing.R

class LiteMainActivity : DisposeableActivity(), OnToggleListener {

    private lateinit var navFragment: LiteNavFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_lite_main)
        setupFragments()
    }

    private fun setupFragments() {
        val fm = supportFragmentManager
        // The nav fragment is declared in the layout, so it exists after setContentView; if it
        // were missing, this cast would throw.
        navFragment = fm.findFragmentById(R.id.liteDrawerFragment) as LiteNavFragment
        val homeTag = LiteHomeFragment::class.java.simpleName
        // Looking up by tag avoids adding a second home fragment when the activity is recreated
        // and the fragment manager restores the old one.
        val homeFragment = fm.findFragmentByTag(homeTag) as LiteHomeFragment?
        if (homeFragment == null) {
            val home = LiteHomeFragment()
            fm.beginTransaction().add(R.id.mainContainer, home, homeTag).commit()
        } else {
            fm.beginTransaction().show(homeFragment).commit()
        }
    }

    private fun openDrawer() {
        findViewById<DrawerLayout>(drawerLayout).openDrawer(Gravity.START)
    }

    private fun closeDrawer() {
        findViewById<DrawerLayout>(drawerLayout).closeDrawer(Gravity.START)
    }

    /**
     * A close value of true closes the drawer, and false opens it.
     */
    override fun onToggle(close: Boolean) {
        if (close) {
            closeDrawer()
        } else {
            openDrawer()
        }
    }

    override fun onDestroy() {
        // ImmersionBar state for this activity is released before the superclass teardown.
        com.gyf.barlibrary.ImmersionBar.with(this).destroy()
        super.onDestroy()

    }

}
