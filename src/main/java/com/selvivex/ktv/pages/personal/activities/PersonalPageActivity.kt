package com.selvivex.ktv.pages.personal.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvivex.ktv.base.DisposeableActivity
import com.selvivex.ktv.ext.view.findActivity
import com.selvivex.sing.R

class PersonalPageActivity : DisposeableActivity() {

    companion object launcher {
        /**
         * The same key is used by start to write the extra and by onCreate to read it back.
         */
        private var EXTRA_USER_ID = "userid"

        fun getExtraUserId(): String {
            return EXTRA_USER_ID
        }

        fun start(context: Context, userId: Int) {

            // If no Activity can be found from the context, nothing is started.
            val activity = context.findActivity()

            activity?.let {
                val intent = Intent(context, PersonalPageActivity::class.java)

                intent.putExtra(getExtraUserId(), userId)

                it.startActivity(intent)
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.a_single_fragment)

        val extras = intent.extras

        // Without the user id extra there is nothing to show, so the screen closes at once.
        if (extras != null && extras.containsKey(EXTRA_USER_ID)) {
            val userId = extras.getInt(EXTRA_USER_ID)
            // The fragment is added on first creation only; after a configuration change it is restored.
            if (savedInstanceState == null) {
                val fragment = PersonalPageFragment.newInstance(userId)
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_content, fragment)
                        .commit()
            }
        } else {
            finish()
        }

    }
}
