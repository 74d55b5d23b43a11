/*
 * Backs a list of users who can be invited, one row per SimpleUserInfo in the list given to the
 * constructor. Each row shows the user's avatar, nickname with VIP value and level, plus an action
 * label, and tapping the label passes that row's user to the invite callback.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

// 跟麦用户列表

public class RtcRoomInviteUserAdapter extends BaseRecyclerAdapter<SimpleUserInfo> {
    /**
     * Set once by the constructor; if null, taps on the action label do nothing.
     */
    SingleCallback<SimpleUserInfo> inviteListener;

    public RtcRoomInviteUserAdapter(List<SimpleUserInfo> items, SingleCallback<SimpleUserInfo> inviteListener) {
        super(items);
        this.inviteListener = inviteListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder)
            ((ViewHolder) holder).bind(getItem(position));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every row uses this one layout whatever the view type.
        return R.layout.item_rtcroom_invite_user;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.nicknameView)
        NicknameView nicknameView;
        @BindView(R.id.userLevelView)
        UserLevelView userLevelView;

        private SimpleUserInfo user;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through RtcRoomInviteUserAdapter$ViewHolder_ViewBinding,
            // which also wires the tv_action click.
            ButterKnife.bind(this, itemView);
        }

        public void bind(SimpleUserInfo user) {
            this.user = user;
            // A null user returns before touching the views, but the field is already null, so a
            // later tap hands null to the callback.
            if (this.user == null)
                return;

            ImageLoader.with(itemView.getContext())
                    .displayCircle(ivUser, R.drawable.img_head_small, ImageResize.TINY.resize(user.getHeadPhoto()));
            nicknameView.setUserInfo(user.getNickName(), user.getVip(), 0);
            userLevelView.setLevel(user.getUserLevel());

            // Shows Rtc_Invite_Yourself when UserSessionManager.isMySelf matches the row's user
            // id, otherwise Rtc_Invite_Label.
            tvAction.setText(LocaleUtils.getString(
                    UserSessionManager.isMySelf(user.userId) ? R.string.Rtc_Invite_Yourself : R.string.Rtc_Invite_Label));
        }

        @OnClick(R.id.tv_action)
        void inviteUser() {
            if (inviteListener != null) {
                inviteListener.onCallback(user);
            }
        }
    }
}
