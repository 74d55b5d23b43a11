/*
 * Opens a screen titled with the Room_Rank_Title string that shows LiveRoomRankBannerFragment
 * without an announcement, so the fragment uses its plain style with no header.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.sing.R;

public class LiveRoomRankActivity extends SelvivexBaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentViewWithOptions(R.layout.common_fragment, true, true);
    getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Room_Rank_Title));
    // replace runs on every onCreate, including recreation, so the container always ends up
    // holding a newly created fragment.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_content, LiveRoomRankBannerFragment.newInstance());
    transaction.commit();
  }

  /**
   * Starts the screen with no extras, since nothing here is read from the intent.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, LiveRoomRankActivity.class));
  }
}
