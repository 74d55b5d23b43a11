/*
 * Hosts the room-manager screens for the room id passed in the "roomId" intent extra. On first
 * creation it adds the manager list. The list asks it to add the add-manager fragment on top, and
 * a back press pops back-stack entries before the activity closes.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.sing.R;

/**
 * 房间管理员设置页
 */
public class LiveRoomManagerSettingActivity extends SelvivexBaseActivity {

  /**
   * Defaults to 0 when the intent carries no "roomId" extra.
   */
  private int roomId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentViewWithToolbar(R.layout.common_fragment, false);
    enableFullscreenLayout();
    roomId = getIntent().getIntExtra("roomId", 0);
    // Skipped on recreation because the fragment manager restores the list fragment itself, so no
    // second copy is added.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_content, LiveRoomManagerListFragment.newInstance(roomId));
      transaction.commit();
    }
  }

  /**
   * Uses add rather than replace, so the list stays underneath and shows again when this entry is
   * popped.
   */
  public void showAddManagerFragment() {
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_content, LiveRoomAddManagerFragment.newInstance(roomId))
        .addToBackStack("add_manager")
        .commit();
  }

  @Override public void onBackPressed() {
    final int count = getSupportFragmentManager().getBackStackEntryCount();
    // With more than one back-stack entry, the top one is popped here; otherwise the base handling
    // runs. For example, a single add-manager entry gives a count of 1 and goes to super.
    if (count > 1) {
      getSupportFragmentManager().popBackStack();
    } else {
      super.onBackPressed();
    }
  }

  public static void start(Context context, int roomId) {
    Intent intent = new Intent(context, LiveRoomManagerSettingActivity.class);
    intent.putExtra("roomId", roomId);
    context.startActivity(intent);
  }
}
