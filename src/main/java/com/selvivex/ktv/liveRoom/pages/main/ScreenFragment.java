package com.selvivex.ktv.liveRoom.pages.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.ktv.liveRoom.pages.main.adapter.LiveMessageAdapter;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.AppLinearLayoutManager;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import io.reactivex.Observable;

/**
 * Shows room chat messages and turns taps on other users' names into streams. A tap emits on the
 * whisper stream and a long tap on the reply stream, while taps on your own name are ignored.
 * addMessage hands each message to the adapter and scrolls to position 0.
 */
public class ScreenFragment extends Fragment {

    /**
     * A PublishSubject delivers only the clicks made after a subscriber attaches, and earlier
     * clicks are dropped.
     */
    private io.reactivex.subjects.PublishSubject<SimpleUserInfo> whisperSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<SimpleUserInfo> replySubject = io.reactivex.subjects.PublishSubject.create();
    private LiveMessageAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.f_room_screen, container, false);
        recyclerView = layout.findViewById(R.id.recyclerView);
        return layout;
    }

    public Observable<SimpleUserInfo> whisperUsers() {
        // hide() returns a plain Observable, so callers can't cast it back to the subject and push
        // users into it.
        return whisperSubject.hide();
    }

    public Observable<SimpleUserInfo> replyUsers() {
        return replySubject.hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new AppLinearLayoutManager(getActivity(), AppLinearLayoutManager.VERTICAL, true));
        adapter = new LiveMessageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setUserClickListener(this::onUserClicked);
        adapter.setUserLongClickListener(this::onUserLongClicked);
    }

    private void onUserClicked(SimpleUserInfo user) {
        // Clicks on your own name send nothing.
        if (UserSessionManager.isMySelf(user)) {
            return;
        }
        whisperSubject.onNext(user);
    }

    private void onUserLongClicked(SimpleUserInfo user) {
        if (UserSessionManager.isMySelf(user)) {
            return;
        }
        replySubject.onNext(user);
    }

    public void addMessage(Protocol.BaseMessage msg) {
        // The adapter is created in onViewCreated, so messages can be added only after the view
        // exists.
        adapter.addMessage(msg);
        recyclerView.scrollToPosition(0);
    }
}
