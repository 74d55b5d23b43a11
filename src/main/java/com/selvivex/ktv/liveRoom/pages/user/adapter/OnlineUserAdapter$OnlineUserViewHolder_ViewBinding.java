/*
 * Binds an OnlineUserViewHolder to its item layout. The constructor looks up four required child
 * views and stores them in the holder's fields. It then attaches click listeners that call
 * follow() on the follow text view and onItemClick() on the item container. The two clicked views
 * are kept so unbind() can detach their listeners. unbind() clears everything and may run only
 * once, because a second call finds target null and throws.
 */
package com.selvivex.ktv.liveRoom.pages.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.LIveRoomUserTypeView;
import com.selvivex.sing.R;

public class OnlineUserAdapter$OnlineUserViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); that null is what marks the bindings as already cleared.
     */
    private OnlineUserAdapter.OnlineUserViewHolder target;

    private View followView;

    private View itemContainerView;

    public OnlineUserAdapter$OnlineUserViewHolder_ViewBinding(final OnlineUserAdapter.OnlineUserViewHolder target, View source) {
        this.target = target;

        View view;
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nv_name, "field 'nicknameView'", NicknameView.class);
        target.lIveRoomUserTypeView = Utils.findRequiredViewAsType(source, R.id.lr_type, "field 'lIveRoomUserTypeView'", LIveRoomUserTypeView.class);
        // One lookup serves both the tvFollow field and the click listener attached below.
        view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'follow'");
        target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        followView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap calls follow() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
        // The container is only needed for its click listener; no holder field receives it.
        view = Utils.findRequiredView(source, R.id.cl_item, "method 'onItemClick'");
        itemContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        OnlineUserAdapter.OnlineUserViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivUser = null;
        target.nicknameView = null;
        target.lIveRoomUserTypeView = null;
        target.tvFollow = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners, which capture the holder.
        followView.setOnClickListener(null);
        followView = null;
        itemContainerView.setOnClickListener(null);
        itemContainerView = null;
    }
}
