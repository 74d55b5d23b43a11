/*
 * Binds a LiveRoomManagersAdapter row holder to its views and routes taps on the action text to
 * the holder's follow method. The constructor looks up four required views and keeps the action
 * view so its listener can be removed later. The tap is wrapped in a DebouncingOnClickListener to
 * filter rapid repeat taps. unbind nulls the holder fields and then detaches that listener.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.sing.R;

public class LiveRoomManagersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LiveRoomManagersAdapter.ViewHolder target;

    /**
     * Kept separately because unbind must still reach the view after the holder's tvAction field
     * has been nulled.
     */
    private View actionView;

    public LiveRoomManagersAdapter$ViewHolder_ViewBinding(final LiveRoomManagersAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'follow'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
        target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nicknameView, "field 'nicknameView'", NicknameView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveRoomManagersAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUser = null;
        target.tvAction = null;
        target.nicknameView = null;
        target.tvTime = null;

        // Removing the listener drops the anonymous handler, which holds a reference to target.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
