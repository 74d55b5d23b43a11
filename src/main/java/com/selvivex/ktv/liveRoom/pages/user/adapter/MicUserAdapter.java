/*
 * Shows a live room's mic queue as a list: an optional header row for the user now on the mic,
 * then one numbered row per queued MicUser from the base adapter's item list. The header exists
 * only while micUser is non-null. Every conversion between adapter position and list index
 * therefore subtracts one when hasMicUser is true. Rows refresh through partial-bind payloads (0
 * renumber, 1 countdown, 2 follow state, 3 manager panel) so small changes skip a full rebind. The
 * holders change the shared list, expandedPosition and follow flags in place and notify
 * RecyclerView, then send the matching request to the server without waiting for its result.
 */
package com.selvivex.ktv.liveRoom.pages.user.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.liveRoom.holders.ManagerActionEvent;
import com.selvivex.ktv.liveRoom.holders.MicReleaseEvent;
import com.selvivex.ktv.liveRoom.models.MicUser;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.liveRoom.view.RoomDialogHelper;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.DrawableCenterTextView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class MicUserAdapter extends BaseRecyclerAdapter<MicUser> {
    /**
     * Singer shown in the header row; while it is null there is no header and each queued row's
     * adapter position equals its list index.
     */
    private UserOnMic micUser;
    /**
     * Runs when the header countdown reaches zero, and when the singer leaves or is kicked off
     * through the header's buttons; may be null, and every caller checks for that.
     */
    private Runnable onCountdownEnd;
    private int roomId;
    /**
     * Adapter position of the row whose manager panel is open, or -1 for none; it has to shift by
     * one whenever the header appears or goes.
     */
    private int expandedPosition = -1;
    /**
     * Any value above zero counts as a manager; kickOffMic also compares it with the singer's
     * role.
     */
    private int userRole;
    private RoomDialogHelper dialogHelper;

    public MicUserAdapter(List<MicUser> data, int roomId, int userRole, RoomDialogHelper dialogHelper) {
        super(data);
        this.roomId = roomId;
        this.userRole = userRole;
        this.dialogHelper = dialogHelper;

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Type 0 is the header layout and every other type the normal row, matching
        // getItemViewType and createViewHolder.
        if (viewType == 0) return R.layout.item_micuser_header;
        else return R.layout.item_micuser_normal;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so three queued users plus a singer give four rows.
        if (hasMicUser()) return getItems().size() + 1;
        else return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (micUser != null && position == 0) return 0;
        else return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 0) return new HeaderViewHolder(view);
        else return new NormalViewHolder(view);
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read: 2
        // redraws follow state, 3 the manager panel, 1 the header countdown and 0 a normal row's
        // number. Any other case, such as payload 0 on the header, falls back to bind().
        if (payloads.isEmpty()) ((BaseViewHolder) holder).bind();
        else {
            // Every payload this adapter sends is an Integer, which this unboxing cast requires.
            int type = (int) payloads.get(0);
            if (type == 2) ((BaseViewHolder) holder).updateFollowView();
            else if (type == 3) ((BaseViewHolder) holder).updateMoreView();
            else if (type == 1 && holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).updateCountDown();
            } else if (holder instanceof NormalViewHolder && type == 0) {
                ((NormalViewHolder) holder).bindNumber();
            } else ((BaseViewHolder) holder).bind();
        }
    }

    /**
     * 关注状态变化时刷新对应条目
     *
     * @param event 关注事件
     */
    public void onFollowEvent(FollowChangedEvent event) {
        int followVal = event.getFollowState();
        // Only a positive follow state is applied; zero or below returns with nothing changed.
        if (followVal <= 0) return;
        int userId = event.getUserId();
        int notifyPosition = -1;
        // The header singer is checked first; on a match that is not yet followed only row 0 is
        // refreshed and the queue is not searched.
        if (micUser != null && micUser.userid == userId && !micUser.isFollowed()) {
            micUser.setFollow(followVal);
            notifyPosition = 0;
            notifyItemChanged(notifyPosition, Integer.valueOf(2));
        } else {
            List<MicUser> items = getItems();
            // Stops at the first unfollowed entry for this user, so a later duplicate entry keeps
            // its old flag.
            for (int i = 0; i < items.size(); i++) {
                MicUser user = items.get(i);
                SimpleUserInfo userInfo = user.getUserinfo();
                if (userInfo.getUserId() == userId && !userInfo.isFollowed()) {
                    userInfo.setIsFollowed(followVal);
                    notifyPosition = i;
                    break;
                }
            }

            // Adds one for the header: list index 2 refreshes row 3 while a singer is shown.
            if (notifyPosition != -1)
                notifyItemChanged(hasMicUser() ? notifyPosition + 1 : notifyPosition, Integer.valueOf(2));
        }
    }

    private boolean isManager() {
        return userRole > 0;
    }

    /**
     * Shared row behaviour: the follow button and the manager panel toggled by ivMore. Subclasses
     * supply bind, isFollowed and isSelf, whose base versions do nothing or return false.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nv_name)
        NicknameView nvName;
        @BindView(R.id.iv_user)
        ImageView ivUser;

        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.cl_more)
        LinearLayout clMore;

        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_follow_expand)
        DrawableCenterTextView tvFollowExpand;

        BaseViewHolder(View itemView) {
            super(itemView);
            // Binds through the runtime class, so a subclass's fields and click handlers are
            // filled by this one call.
            ButterKnife.bind(this, itemView);
        }

        void bind() {
        }

        boolean isFollowed() {
            return false;
        }

        boolean isSelf() {
            return false;
        }

        /**
         * Tapping the row that is open closes its panel in place. Tapping another row records it
         * and sends payload 3 to both the old and the new row, so only one panel stays open.
         * Example: panel open on row 2, tap row 4: expandedPosition becomes 4 and rows 2 and 4
         * redraw.
         */
        @OnClick(R.id.iv_more)
        void toggleShowMore() {
            if (expandedPosition == getAdapterPosition()) {
                expandedPosition = -1;
                updateMoreView();
            } else {
                int old = expandedPosition;
                expandedPosition = getLayoutPosition();
                if (old != -1) notifyItemChanged(old, Integer.valueOf(3));
                notifyItemChanged(expandedPosition, Integer.valueOf(3));
            }

        }

        /**
         * Non-managers never see the button or the panel. For managers, the panel and icon change
         * only when visibility actually differs, so repeated payload-3 binds leave a correct icon
         * alone.
         */
        void updateMoreView() {
            if (!isManager()) {
                ivMore.setVisibility(View.GONE);
                clMore.setVisibility(View.GONE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
                if (expandedPosition == getAdapterPosition()) {
                    if (clMore.getVisibility() != View.VISIBLE) {
                        clMore.setVisibility(View.VISIBLE);
                        ivMore.setImageResource(R.drawable.icon_micuser_more_close);
                    }
                } else {
                    if (clMore.getVisibility() != View.GONE) {
                        clMore.setVisibility(View.GONE);
                        ivMore.setImageResource(R.drawable.icon_micuser_more);
                    }
                }
            }
        }

        /**
         * Managers get tvFollowExpand, hidden on their own row, and tvFollow goes INVISIBLE so its
         * space is kept. Other users get tvFollow, which on their own row becomes a cancel button
         * that follow() treats as leaving the queue or the mic.
         */
        void updateFollowView() {
            boolean followed = isFollowed();
            if (isManager()) {
                tvFollow.setVisibility(View.INVISIBLE);
                if (isSelf()) tvFollowExpand.setVisibility(View.GONE);
                else {
                    tvFollowExpand.setVisibility(View.VISIBLE);
                    if (followed)
                        tvFollowExpand.setText(LocaleUtils.getString(R.string.User_Following_Title));
                    else
                        tvFollowExpand.setText(LocaleUtils.getString(R.string.User_Follow_Title));
                }
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                if (isSelf()) {
                    tvFollow.setBackgroundResource(R.drawable.bg_cancel_follow_live_room);
                    tvFollow.setText(LocaleUtils.getString(R.string.Cancel_Button));
                    tvFollow.setTextColor(Color.WHITE);
                } else if (followed) {
                    tvFollow.setBackgroundColor(Color.TRANSPARENT);
                    tvFollow.setText(LocaleUtils.getString(R.string.User_Following_Title));
                    tvFollow.setTextColor(Color.parseColor("#979797"));
                } else {
                    tvFollow.setBackgroundResource(R.drawable.bg_sing_live_room);
                    tvFollow.setText(LocaleUtils.getString(R.string.User_Follow_Title));
                    tvFollow.setTextColor(Color.parseColor("#393d46"));
                }
            }

        }

    }

    class NormalViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_song)
        TextView tvSong;

        NormalViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Reads the flag on the list entry for this row, which is what follow() and onFollowEvent
         * change, so a redraw shows their updates.
         */
        @Override
        boolean isFollowed() {
            return getCurrentUser().getUserinfo().isFollowed();
        }

        @Override
        void bind() {
            // Full bind order: number, avatar and name, follow button, song line, panel state.
            bindNumber();
            bindUserInfo();
            updateFollowView();
            bindSongInfo();
            updateMoreView();
        }

        private void bindUserInfo() {
            SimpleUserInfo userInfo = getCurrentUser().getUserinfo();
            ImageLoader.with(itemView.getContext())
                    .displayDefault(ivUser, R.drawable.img_head_middle,
                            ImageResize.MIDDLE.resize(userInfo.getHeadPhoto()));
            nvName.setUserInfo(userInfo.getNickName(), 0, userInfo.getUserLevel());
        }

        @SuppressLint("SetTextI18n")
        private void bindSongInfo() {
            MicUser micUser = getCurrentUser();
            // A blank song name shows the free-style text after the same prefix instead.
            if (StringUtils.isNotBlank(micUser.getSonginfo().getName()))
                tvSong.setText(LocaleUtils.getString(R.string.Room_Mic_Sing) + micUser.getSonginfo().getName());
            else
                tvSong.setText(LocaleUtils.getString(R.string.Room_Mic_Sing)
                        + LocaleUtils.getString(R.string.Room_Song_FreeStyle));
        }

        /**
         * Numbers start at 1. Without a header position 0 shows 1; with one, the first queued row
         * is already at position 1 and shows 1 unchanged.
         */
        private void bindNumber() {
            int position = getAdapterPosition();
            if (!hasMicUser()) position += 1;
            tvNum.setText(String.valueOf(position));
        }

        @Override
        boolean isSelf() {
            MicUser user = getCurrentUser();
            if (user == null) return false;
            if (user.getUserinfo() == null) return false;
            return UserSessionManager.isMySelf(user.getUserinfo().getUserId());
        }

        /**
         * Turns the adapter position into a list index, minus one for the header, and clamps it
         * into range. A stale or negative position still returns an entry, and only an empty list
         * yields null. Example: with a header, position 3 gives index 2; position -1 becomes -2
         * and clamps to 0.
         */
        private MicUser getCurrentUser() {
            int pos = getAdapterPosition();
            if (hasMicUser()) {
                pos--;

            }
            if (getItems().size() == 0) return null;
            if (pos >= getItems().size()) pos = getItems().size() - 1;
            if (pos < 0) pos = 0;
            return getItems().get(pos);
        }


        @OnClick({R.id.tv_follow, R.id.tv_follow_expand})
        void follow() {
            // On one's own row the button removes the entry, closes a panel open on it and asks
            // the server to cancel the mic slot. On another row it marks the follow locally, posts
            // FollowChangedEvent and sends the follow request.
            MicUser user = getCurrentUser();
            if (isSelf()) {
                int pos = getAdapterPosition();
                // List index is the adapter position minus one while the header is shown.
                getItems().remove(hasMicUser() ? pos - 1 : pos);
                if (expandedPosition == pos) expandedPosition = -1;
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, getItemCount() - pos, Integer.valueOf(0)); // renumbers the rows below
                ApiServices.partyRoomApi().cancelMic(roomId, user.getId())
                        .compose(RxUtils.completableSchedulers())
                        .subscribe(ApiCompletableObserver.create());
            } else {
                // Already followed: nothing is posted or sent, so a second tap makes no request.
                if (user.getUserinfo().isFollowed()) return;
                Analytics.logEvent("space_person_follow", 1.0);
                // Set before the event is posted, so onFollowEvent finds this entry already
                // followed and leaves it alone if the event reaches it.
                user.getUserinfo().setIsFollowed(1);
                EventBus.getDefault().post(new FollowChangedEvent(user.getUserinfo().getUserId(), 1));
                updateFollowView();
                ApiServices.userRelationApi().followUser(user.getUserinfo().getUserId())
                        .compose(RxUtils.completableSchedulers())
                        .subscribe(ApiCompletableObserver.create());
            }
        }

        @OnClick(R.id.iv_user)
        void showUserCardDialog() {
            if (isSelf()) {
                return;
            }
            Analytics.logEvent("space_person", 1.0);
            // Unlike the header's call, both flags here are false and the profile comes straight
            // from the queue entry.
            dialogHelper.showUserProfile(getCurrentUser().getUserinfo(), false, false, userRole);
        }

        @OnClick(R.id.tv_up)
        void moveUp() {
            // Works on the list index, so the first queued entry cannot move up. Example with a
            // header: position 3 is index 2, rows 3 and 2 swap, and the server gets the entry's
            // new index 1.
            int pos = getAdapterPosition();
            if (hasMicUser()) pos--;
            if (pos == 0) return;
            MicUser user = getCurrentUser();
            swapItems(getAdapterPosition(), getAdapterPosition() - 1);
            ApiServices.partyRoomApi()
                    .changeMicSort(roomId, user.getId(), pos - 1)
                    .compose(RxUtils.completableSchedulers())
                    .subscribe(ApiCompletableObserver.create());
        }

        @OnClick(R.id.tv_down)
        void moveDown() {
            // The last list entry cannot move down; otherwise the row swaps with the one below and
            // the server gets index pos + 1.
            int pos = getAdapterPosition();
            if (hasMicUser()) pos--;
            if (pos == getItems().size() - 1) return;
            MicUser user = getCurrentUser();
            swapItems(getAdapterPosition(), getAdapterPosition() + 1);
            ApiServices.partyRoomApi()
                    .changeMicSort(roomId, user.getId(), pos + 1)
                    .compose(RxUtils.completableSchedulers())
                    .subscribe(ApiCompletableObserver.create());
        }

        /**
         * Takes adapter positions and removes the header offset only for the list swap. The open
         * panel follows the moved row to toPos, and payload 0 on both rows makes their numbers
         * match their new places.
         */
        void swapItems(int fromPos, int toPos) {
            int offset = hasMicUser() ? 1 : 0;
            Collections.swap(getItems(), fromPos - offset, toPos - offset);
            expandedPosition = toPos;
            notifyItemMoved(fromPos, toPos);
            notifyItemChanged(fromPos, Integer.valueOf(0));
            notifyItemChanged(toPos, Integer.valueOf(0));//更新序号
        }

        @OnClick(R.id.tv_remove)
        void removeFromMicList() {
            // The user is read before the list changes, because afterwards this position resolves
            // to the entry that moved up.
            MicUser user = getCurrentUser();
            int pos = getAdapterPosition();
            if (hasMicUser()) pos--;
            expandedPosition = -1;//operationBar消失
            // pos is the list index here, not the adapter position.
            getItems().remove(pos);
            // The position is read again after the list change, but RecyclerView has not been
            // notified yet, so it still holds the old adapter position. The rows after it are
            // renumbered with payload 0.
            int removed = getAdapterPosition();
            notifyItemRemoved(removed);
            notifyItemRangeChanged(removed, getItemCount() - removed, Integer.valueOf(0));
            ApiServices.partyRoomApi().cancelMic(roomId, user.getId())
                    .compose(RxUtils.completableSchedulers())
                    .subscribe(ApiCompletableObserver.create());
        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_countDown)
        TextView tvCountDown;
        /**
         * Formats the remaining time as minutes:seconds, in UTC so the device time zone adds no
         * offset. Only durations under one hour show correctly.
         */
        SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.US);

        HeaderViewHolder(View itemView) {
            super(itemView);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        boolean isFollowed() {
            // Reads micUser directly; row 0 is a header only while micUser is set.
            return micUser.isFollowed();
        }

        @Override
        void bind() {
            bindHeaderUser();
            updateFollowView();
            updateCountDown();
            updateMoreView();
        }

        private void bindHeaderUser() {
            ImageLoader.with(itemView.getContext())
                    .displayDefault(ivUser, R.drawable.img_head_middle,
                            ImageResize.MIDDLE.resize(micUser.headphoto));
            nvName.setUserInfo(micUser.nickname, 0, micUser.userlevel);
        }

        @SuppressLint("SetTextI18n")
        void updateCountDown() {
            if (micUser == null) {
                tvCountDown.setText("");
                return;
            }
            long leftTime = micUser.endtimestamp - System.currentTimeMillis();
            if (leftTime <= 0) {
                if (onCountdownEnd != null) onCountdownEnd.run();
            } else
                tvCountDown.setText(LocaleUtils.getString(R.string.Room_Mic_CountDown) + timeFormat.format(leftTime));
        }


        @Override
        boolean isSelf() {
            if (micUser == null) return false;
            return UserSessionManager.isMySelf(micUser.userid);
        }

        @OnClick(R.id.iv_user)
        void showUserCardDialog() {
            if (isSelf()) return;
            Analytics.logEvent("space_person", 1.0);
            // The profile is built from micUser through RoomUserHelper, with the second flag true
            // and the singer's pushVideo passed on.
            dialogHelper.showUserProfile(RoomUserHelper.fromMicUser(micUser), true, micUser.pushVideo, userRole);
        }

        @OnClick({R.id.tv_follow, R.id.tv_follow_expand})
        public void follow() {
            // On one's own header the button ends the turn: onCountdownEnd runs, then a
            // MicReleaseEvent is posted. Otherwise it follows the singer once and updates the view
            // before the request is sent.
            if (isSelf()) {
                if (onCountdownEnd != null) onCountdownEnd.run();
                EventBus.getDefault().post(new MicReleaseEvent());
            } else {
                if (micUser.isFollowed()) return;
                Analytics.logEvent("space_person_follow", 1.0);
                micUser.setFollow(1);
                updateFollowView();
                EventBus.getDefault().post(new FollowChangedEvent(micUser.userid, 1));
                ApiServices.userRelationApi().followUser(micUser.userid)
                        .compose(RxUtils.completableSchedulers())
                        .subscribe(ApiCompletableObserver.create());
            }
        }

        @OnClick(R.id.tv_kick_off_mic)
        void kickOffMic() {
            if (isSelf()) {
                if (onCountdownEnd != null) onCountdownEnd.run();
                EventBus.getDefault().post(new MicReleaseEvent());
            } else {
                // Only a strictly higher role may kick: role 2 can remove a singer of role 1 but
                // not one of role 2. In that case a toast is shown and nothing is posted.
                if (userRole > micUser.getRole()) {
                    EventBus.getDefault().post(new ManagerActionEvent(1, micUser.userid));
                    if (onCountdownEnd != null) onCountdownEnd.run();
                } else ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Mic_Canot_Op));

            }
        }
    }

    public void setMicUser(UserOnMic user) {
        // Ignored while a header is already shown, so the first singer stays until clearMicUser.
        // Inserting row 0 pushes every queue row down one, so an open panel at 2 moves to 3.
        if (micUser == null) {
            micUser = user;
            if (expandedPosition >= 0) expandedPosition += 1;
            notifyItemInserted(0);
        }
    }

    public void clearMicUser() {
        // Reverse of setMicUser: an open panel at 3 moves back to 2, and the whole list redraws so
        // every number is worked out again without the header.
        if (micUser != null) {
            micUser = null;
            if (expandedPosition >= 0) expandedPosition -= 1;
            notifyDataSetChanged();
        }
    }

    public void refreshHeader() {
        // Payload 1 redraws only the countdown text; each call moves the displayed timer on once.
        if (hasMicUser()) notifyItemChanged(0, Integer.valueOf(1));
    }

    public void setUsers(List<MicUser> users) {
        // Replaces the queue below the header: old rows are removed at start and the new ones
        // inserted there. Example: with a header, 4 old and 5 new users give a removal of 4 rows
        // at 1, then an insertion of 5 rows at 1.
        List<MicUser> items = getItems();
        int itemCount = items.size();
        int start = 0;//下表start不变
        if (hasMicUser()) start = 1;//有用户上麦，下表+1
        if (itemCount > 0) {
            items.clear();
            notifyItemRangeRemoved(start, itemCount);
        }
        items.addAll(users);
        notifyItemRangeInserted(start, items.size());
    }

    public boolean hasMicUser() {
        return micUser != null;
    }

    /**
     * Replaces any earlier callback; null turns the end-of-countdown action off.
     */
    public void setOnCountdownEnd(Runnable onCountdownEnd) {
        this.onCountdownEnd = onCountdownEnd;
    }
}
