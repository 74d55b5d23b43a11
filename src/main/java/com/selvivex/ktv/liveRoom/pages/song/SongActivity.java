/*
 * Hosts the song-picking screen for one live room. It reads the room id and owner flag from the
 * launching intent and closes at once when the id is 0; otherwise it places a SongSelectFragment
 * carrying both values into the single fragment container. It stays on the default EventBus until
 * it is destroyed, and closes itself on the main thread for an AboveFinishEvent with text "room"
 * or "above_room", or for any ReplyEvent.
 */
package com.selvivex.ktv.liveRoom.pages.song;

import android.os.Bundle;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.liveRoom.holders.ReplyEvent;
import com.selvivex.sing.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongActivity extends SelvivexBaseActivity {

    int roomId;
    boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.a_single_fragment,false,true);
        enableFullscreenLayout();
        setLightStatusBar(false);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing, so an absent room id also takes the
        // early-finish branch below.
        roomId = bundle.getInt("roomid");
        isOwner = bundle.getBoolean("is_owner",false);
        if(roomId == 0){
            finish();
            return;
        }
        // A restored fragment is kept, so a recreated screen holds one list.
        if (savedInstanceState == null) {
            SongSelectFragment songFragment = new SongSelectFragment();
            Bundle args = new Bundle();
            args.putInt("roomid",roomId);
            args.putBoolean("is_owner",isOwner);
            songFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, songFragment)
                    .commit();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(AboveFinishEvent event) {
        // The literals are compared first, so a null event text fails both tests instead of
        // throwing.
        if("room".equals(event.getText()) || "above_room".equals(event.getText())){
           finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(ReplyEvent event) {
        // Any reply closes the screen, whatever the event carries.
        finish();
    }
}
