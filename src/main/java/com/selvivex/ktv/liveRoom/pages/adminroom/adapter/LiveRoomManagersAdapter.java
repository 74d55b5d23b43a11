/*
 * Lists users on a live room's manager screens, in a mode chosen by listType. In mode 0 each row's
 * button follows the user through the API and then greys itself out, and a long press passes the
 * user to longClickListener. In other modes the button reads as add and a tap passes the user to
 * actionListener. Each holder keeps the user it last bound, which follow and the long-press
 * handler read, so both act on the row's current user. Rows also show avatar, nickname with vip
 * and level, and a last-active time.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.List;

public class LiveRoomManagersAdapter extends BaseRecyclerAdapter<SimpleUserInfo> {
    /**
     * Called with the row's user when the action button is tapped in any mode other than 0.
     */
    SingleCallback<SimpleUserInfo> actionListener;
    /**
     * Reached only through long presses, which rows set up only in mode 0.
     */
    SingleCallback<SimpleUserInfo> longClickListener;

    // 0 shows a follow button; other types show an add button
    int listType = 0;

    public LiveRoomManagersAdapter(List<SimpleUserInfo> list, int listType) {
        super(list);
        this.listType = listType;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    public void setActionListener(SingleCallback<SimpleUserInfo> actionListener) {
        this.actionListener = actionListener;
    }

    public void setLongClickListener(SingleCallback<SimpleUserInfo> longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_liveroom_manager;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.nicknameView)
        NicknameView nicknameView;
        @BindView(R.id.tv_login_time)
        TextView tvTime;

        /**
         * Set on each non-null bind; follow and onLongClick read it, and the follow callback
         * compares against it to tell whether the row has been rebound.
         */
        SimpleUserInfo user;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(SimpleUserInfo user) {
            if (user == null) {
                return;
            }
            this.user = user;
            ImageLoader.with(itemView.getContext())
                    .displayCircle(ivUser, R.drawable.img_head_small, ImageResize.TINY.resize(user.getHeadPhoto()));

            nicknameView.setUserInfo(user.getNickName(), user.getVip(), user.getUserLevel());

            // Mode 0 starts with the follow title, which updateFollowState may replace a few lines
            // below.
            tvAction.setText(LocaleUtils.getString(listType == 0 ? R.string.User_Follow_Title : R.string.Room_Song_Add));

            // In mode 1 the button shows only for users whose usertype is 0; in every other mode
            // it is hidden when the row is the signed-in user.
            if (listType == 1) {
                tvAction.setVisibility(user.getUsertype() == 0 ? View.VISIBLE : View.GONE);
            } else {
                tvAction.setVisibility(UserSessionManager.isMySelf(user.getActionuserid()) ? View.GONE : View.VISIBLE);
            }

            if (listType == 0) {
                // Rebinding a followed user disables the button; an unfollowed user re-enables it.
                updateFollowState(this.user.isFollowed());
                itemView.setOnLongClickListener(v -> onLongClick(v));
            }

            // The value is multiplied by 1000L to give milliseconds, and the L suffix makes the
            // product long, so 90 becomes 90000 without int overflow.
            if (user.getLasttime() > 0) {
                tvTime.setText(LocaleUtils.getFormattedString(R.string.Room_Manager_Last_Time, DateTimeUtils.formatDateTime(user.getLasttime() * 1000L)));
            } else {
                // Zero or negative values clear the text so a recycled row does not show a stale
                // time.
                tvTime.setText("");
            }
        }

        private boolean onLongClick(View v) {
            // Long click is only set up for list type 0; other types use the tvAction click
            if (longClickListener != null) {
                longClickListener.onCallback(user);
                // Returning true consumes the long press; with no listener it returns false and
                // the press is not handled.
                return true;
            }
            return false;
        }

        @OnClick(R.id.tv_action)
        public void follow() {
            if (user == null) {
                return;
            }
            if (listType == 0) {
                // Users already followed trigger nothing; their button is also disabled through
                // updateFollowState.
                if (!user.isFollowed()) {
                    // Captured because the holder may be rebound to another user before the
                    // request completes.
                    final SimpleUserInfo followedUser = user;
                    ApiServices.userRelationApi().followUser(followedUser.getActionuserid())
                            .compose(RxUtils.completableSchedulers())
                            .subscribe(new ApiCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    // Runs on the scheduler chosen by completableSchedulers; the
                                    // view is updated only while this row still shows that user.
                                    followedUser.setIsFollowed(1);
                                    if (user == followedUser) {
                                        updateFollowState(true);
                                    }
                                }
                            });
                }
            } else if (actionListener != null) {
                // Outside mode 0 the tap is only forwarded; a null actionListener makes it do
                // nothing.
                actionListener.onCallback(user);
            }
        }

        /**
         * Disables the button for the followed state and re-enables it otherwise.
         */
        public void updateFollowState(boolean isFollowed) {
            if (isFollowed) {
                // Resource id 0 removes the background entirely.
                tvAction.setBackgroundResource(0);
                tvAction.setText(LocaleUtils.getString(R.string.Play_Follow_Success));
                tvAction.setTextColor(0xFF979797);
                // Disabling the button stops further follow taps on this row until a rebind with
                // an unfollowed user enables it again.
                tvAction.setEnabled(false);
            } else {
                tvAction.setBackgroundResource(R.drawable.bg_sing_live_room);
                tvAction.setText(LocaleUtils.getString(R.string.Play_Follow_Button));
                tvAction.setTextColor(0xFF393D46);
                tvAction.setEnabled(true);
            }
        }
    }
}
