/*
 * Lists the users in a live room in a RecyclerView, one SimpleUserInfo per row. Each row shows the
 * avatar, the nickname with VIP, level and medal, and a user-type badge. It also shows a follow
 * button unless the row is the signed-in user or the adapter is read-only. In read-only mode a row
 * tap posts a UserSelectEvent on the EventBus; otherwise the tap opens the user's profile through
 * the room dialog helper with sourceType. A successful follow updates the row, marks the model as
 * followed and posts a FollowChangedEvent.
 */
package com.selvivex.ktv.liveRoom.pages.user.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.holders.UserSelectEvent;
import com.selvivex.ktv.liveRoom.view.RoomDialogHelper;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.LIveRoomUserTypeView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import analytics.core.Analytics;

public class OnlineUserAdapter extends BaseRecyclerAdapter<SimpleUserInfo> {

    /**
     * Used only when readOnly is false, to open the profile dialog from a row tap.
     */
    RoomDialogHelper dialogHelper;

    /**
     * Passed unchanged to showUserProfile.
     */
    int sourceType;

    /**
     * When true, rows hide the follow button, and a tap selects the user instead of opening a
     * profile.
     */
    boolean readOnly;

    public OnlineUserAdapter(List<SimpleUserInfo> items, RoomDialogHelper dialogHelper, int sourceType, boolean readOnly) {
        super(items);
        this.dialogHelper = dialogHelper;
        this.sourceType = sourceType;
        this.readOnly = readOnly;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new OnlineUserViewHolder(itemView);
    }

    /**
     * The cast holds because createViewHolder returns only OnlineUserViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OnlineUserViewHolder) holder).bind(getItems().get(position));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_user_live_room;
    }

    class OnlineUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.nv_name)
        NicknameView nicknameView;
        @BindView(R.id.lr_type)
        LIveRoomUserTypeView lIveRoomUserTypeView;
        @BindView(R.id.tv_follow)
        TextView tvFollow;

        /**
         * The item currently bound; follow() compares against it to detect that the row was
         * rebound to another user before its request finished.
         */
        SimpleUserInfo user;

        public OnlineUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(SimpleUserInfo user) {
            this.user = user;
            ImageLoader
                    .with(itemView.getContext())
                    .displayCircle(ivUser,
                            R.drawable.img_head_middle,
                            ImageResize.MIDDLE.resize(user.getHeadPhoto()));
            nicknameView.setUserInfoWithMedal(user.getNickName(), user.getVip(), user.getUserLevel(), user.getMedalinfo());
            lIveRoomUserTypeView.setType(user.getUsertype());
            // Users are compared by id, not by reference, so any object for the signed-in user
            // matches. INVISIBLE keeps the button's space, so rows keep the same layout.
            if (user.getUserId() != UserSessionManager.getCurrentUser().getUserId() && !readOnly) {
                tvFollow.setVisibility(View.VISIBLE);
                updateFollowButton(user.isFollowed());
            } else {
                tvFollow.setVisibility(View.INVISIBLE);
            }
        }

        @OnClick(R.id.tv_follow)
        public void follow() {
            // Does nothing for an already-followed user; this method has no unfollow path.
            if (!user.isFollowed()) {
                // The user is captured here because the holder may be rebound to a different user
                // while the request is in flight.
                final SimpleUserInfo target = user;
                ApiServices.userRelationApi().followUser(target.userId)
                        .compose(RxUtils.completableSchedulers())
                        .subscribe(new ApiCompletableObserver() {
                            @Override
                            public void onComplete() {
                                // The button is repainted only if this holder still shows the same
                                // user. The model flag and the event are updated either way, so a
                                // reused row never takes the wrong state.
                                if (user == target) {
                                    updateFollowButton(true);
                                }
                                target.setIsFollowed(1);
                                EventBus.getDefault().post(new FollowChangedEvent(target.getUserId(), 1));
                            }
                        });
            }
        }

        @OnClick(R.id.cl_item)
        public void onItemClick() {
            if (readOnly) {
                EventBus.getDefault().post(new UserSelectEvent(user));
            } else {
                Analytics.logEvent("space_person", 1d);
                // Tapping your own row still logs the analytics event but opens nothing.
                if (user.getUserId() == UserSessionManager.getCurrentUser().getUserId()) {
                    return;
                }
                dialogHelper.showUserProfile(user, false, false, sourceType);
            }
        }

        /**
         * Switches between the followed style (transparent background, "following" text) and the
         * follow style (drawable background, "follow" text). bind() passes the model flag, and
         * follow() passes true.
         */
        public void updateFollowButton(boolean isFollowed) {
            if (isFollowed) {
                tvFollow.setBackgroundColor(Color.TRANSPARENT);
                tvFollow.setText(LocaleUtils.getString(R.string.User_Following_Title));
                tvFollow.setTextColor(Color.parseColor("#979797"));
            } else {
                tvFollow.setBackgroundResource(R.drawable.bg_sing_live_room);
                tvFollow.setText(LocaleUtils.getString(R.string.User_Follow_Title));
                tvFollow.setTextColor(0xff393d46);
            }
        }

    }

}
