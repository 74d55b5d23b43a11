package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.personal.fragment.NoticeListFragment;
import com.selvivex.sing.R;

/**
 * My messages: the comment notices (notice list type 2), in the same way NoticeListActivity shows
 * the gift notices. Opening it again while it is open reloads the list.
 */
public class PersonalMessageActivity extends SelvivexBaseActivity {
    private static final String EXTRA_PAGE = "page";
    /**
     * Notice list type of the comment notices.
     */
    private static final int LIST_TYPE_COMMENT = 2;

    private NoticeListFragment noticeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.a_single_fragment, true, true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Notice_Comment_Label));
        if (savedInstanceState != null) {
            noticeFragment = (NoticeListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_content);
        }
        if (noticeFragment == null) {
            noticeFragment = NoticeListFragment.newInstance(LIST_TYPE_COMMENT);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content, noticeFragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.refresh();
        }
    }

    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * page names the page to open; the comment notices (0) are the only one.
     */
    public static void start(Context context, int page) {
        Intent intent = new Intent(context, PersonalMessageActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
