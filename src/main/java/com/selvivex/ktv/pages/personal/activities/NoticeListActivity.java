/*
 * Shows a screen with a title bar that hosts a single NoticeListFragment in its content container.
 * On recreation it reuses the fragment the fragment manager restored instead of adding a second
 * one, and a new intent to the running screen refreshes that fragment.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.personal.fragment.NoticeListFragment;
import com.selvivex.sing.R;

public class NoticeListActivity extends SelvivexBaseActivity {
    private NoticeListFragment noticeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.a_single_fragment, true, true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.User_Gifts_Title));
        // After a configuration change or a process restore, the fragment manager has already
        // re-added the fragment, so adding another would stack two lists.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof NoticeListFragment) {
            noticeFragment = (NoticeListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            return;
        }
        noticeFragment = NoticeListFragment.newInstance(3);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_content, noticeFragment)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an attached fragment is refreshed, so an intent that arrives before the fragment is
        // added does nothing.
        if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.refresh();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        // CLEAR_TOP removes screens above an existing instance, and a reused instance receives the
        // intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
