/*
 * Opens a screen titled with the Room_More_Recently string and places LiveRoomRecentlyFragment in
 * its content container.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.sing.R;

public class LiveRoomRecentlyActivity extends SelvivexBaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentViewWithToolbar(R.layout.common_fragment, true);
    getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Room_More_Recently));
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // replace runs on every onCreate, so after recreation the container holds a new fragment
    // instead of the restored one.
    transaction.replace(R.id.fragment_content, LiveRoomRecentlyFragment.newInstance());
    transaction.commit();
  }

  /**
   * Takes no room id, because the fragment loads its list from the server by itself.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, LiveRoomRecentlyActivity.class));
  }
}
