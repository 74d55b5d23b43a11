/*
 * Shows a room's live message feed as a list whose newest entry sits at position 0. Each incoming
 * protocol message is pushed through addMessage, which drops the oldest entry once 500 are held.
 * UserMessage instances get view type 2 and a holder that draws the sender's avatar, medal and
 * badge plus a colored text line chosen by the concrete message class. Every other message gets
 * view type 1 and a plain colored notice line. Taps and long presses on a user row become a
 * SimpleUserInfo passed to the listeners set on the adapter.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

import java.util.LinkedList;

public class LiveMessageAdapter extends RecyclerView.Adapter {
    /**
     * Newest first; LinkedList gives the constant-time addFirst and removeLast that addMessage
     * relies on.
     */
    private LinkedList<Protocol.BaseMessage> messages = new LinkedList<>();
    /**
     * Both listeners stay null until set, and while null the matching gesture is ignored.
     */
    private SingleCallback<SimpleUserInfo> userClickListener;
    private SingleCallback<SimpleUserInfo> userLongClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1, given to anything that is not a UserMessage, inflates the notice layout;
        // any other type, which getItemViewType only produces as 2, inflates the user row.
        if (viewType == 1) {
            View noticeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_notice, parent, false);
            return new NoticeViewHolder(noticeView);
        } else {
            View userMsgView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_user, parent, false);
            return new UserMessageViewHolder(userMsgView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, so each holder receives the message at the same position
        // that getItemViewType examined.
        if (holder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) holder).bind(messages.get(position));
        } else if (holder instanceof UserMessageViewHolder) {
            ((UserMessageViewHolder) holder).bind(messages.get(position));
        }
    }

    public void setUserClickListener(SingleCallback<SimpleUserInfo> userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setUserLongClickListener(SingleCallback<SimpleUserInfo> userLongClickListener) {
        this.userLongClickListener = userLongClickListener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Protocol.BaseMessage message = messages.get(position);
        if (message instanceof Protocol.UserMessage) {
            return 2;
        }

        return 1;
    }

    public void addMessage(Protocol.BaseMessage message) {
        // keep at most 500 messages, newest first
        if (messages.size() == 500) {
            // Messages arrive one at a time, so the size can reach 500 but never pass it, and an
            // equality test is enough. The oldest entry is at index 499, and its removal is
            // reported before the insert, while positions still refer to the old list.
            messages.removeLast();
            notifyItemRemoved(499);
        }

        // Example with 500 held: removeLast drops index 499 and the count falls to 499, then
        // addFirst puts the new message at 0 and the count is back to 500, with every older entry
        // one position further down.
        messages.addFirst(message);
        notifyItemInserted(0);
    }

    /**
     * Non-static so it can reach the adapter's click listeners; it keeps the bound message so the
     * user info is built at tap time.
     */
    private class UserMessageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView avatarView;
        private ImageView flagView;
        private TextView messageView;
        private UserMedalView medalView;
        /**
         * Null only before the first bind, in which case getUserInfo returns null and taps do
         * nothing.
         */
        private Protocol.UserMessage message;

        UserMessageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            flagView = itemView.findViewById(R.id.iv_flag);
            messageView = itemView.findViewById(R.id.tv_message);
            medalView = itemView.findViewById(R.id.v_medal);
        }

        public void bind(Protocol.BaseMessage msg) {
            // The cast holds because this holder is only created for view type 2, which
            // getItemViewType returns only for UserMessage instances.
            message = (Protocol.UserMessage) msg;
            // Sender details are drawn for every subtype; the branches below only fill the text
            // line.
            bindUser(message);
            if (msg instanceof Protocol.Chat) {
                bindChatMessage((Protocol.Chat) msg);
            } else if (msg instanceof Protocol.ComeNotice) {
                bindRoleMessage((Protocol.ComeNotice) msg);
            } else if (msg instanceof Protocol.StartSing) {
                bindStartSingMessage((Protocol.StartSing) msg);
            } else if (msg instanceof Protocol.MicProtocol.MicNotice) {
                bindMicMessage((Protocol.MicProtocol.MicNotice) msg);
            } else if (msg instanceof Protocol.SystemMessage) {
                bindBroadcastMessage((Protocol.SystemMessage) msg);
            } else if (msg instanceof Protocol.GiftMessage){
                bindGiftMessage((Protocol.GiftMessage) msg);
            } else if (msg instanceof Protocol.MicProtocol.GiftTotal) {
                bindGiftTotalMessage((Protocol.MicProtocol.GiftTotal) msg);
            } else if (msg instanceof Protocol.LiveEvents.StarNotice) {
                bindStarNoticeMessage((Protocol.LiveEvents.StarNotice) msg);
            }
        }

        private void bindUser(Protocol.UserMessage message) {
            // Loads the circular avatar from the tiny resize of headphoto, with img_head_small as
            // placeholder; the badge icon is picked from the sender's role and level.
            ImageLoader.with(LiveApplication.getInstance())
                    .displayCircle(avatarView, R.drawable.img_head_small, ImageResize.TINY.resize(message.headphoto));
            medalView.setMedalInfo(message.medalinfo, false, false);
            flagView.setImageResource(RoomUserHelper.getUserBadgeIcon(message.getRole(), message.userlevel));
        }

        /**
         * Each bind method sets the base text color itself, because a recycled holder still
         * carries the color of the subtype it showed before.
         */
        private void bindChatMessage(Protocol.Chat chat) {
            // Colors are packed ARGB ints.
            messageView.setTextColor(Color.WHITE);
            String nickName = chat.nickname;
            // A replyUserId of 0 means no reply, so the line is nickname then text; otherwise an
            // @mention of the replied-to nickname is inserted with its own color. Example:
            // nickname N, reply nickname R and text hi give "N @R hi".
            if (chat.replyUserId == 0) {
                // The value -8847401 is given for the sender's nickname here and in every other
                // rich-text line of this holder, so all senders share one highlight.
                RichTextBuilder.from(nickName + " " + chat.msg)
                        .color(-8847401, nickName)
                        .into(messageView);
            } else {
                String replyMention = "@" + chat.replyNickname;
                RichTextBuilder.from(nickName + " " + replyMention + " " + chat.msg)
                        .color(-8847401, nickName)
                        .color(-677331, replyMention)
                        .into(messageView);
            }
        }

        private void bindRoleMessage(Protocol.ComeNotice comeNotice) {
            // Owner is checked before manager, so a notice flagged as both takes the owner color;
            // these two values match the SysNotice and RoomNotice colors in NoticeViewHolder.
            if (comeNotice.isOwner()) {
                messageView.setTextColor(-44986);
            } else if (comeNotice.isManager()) {
                messageView.setTextColor(-12149761);
            } else {
                messageView.setTextColor(-727902);
            }

            messageView.setText(comeNotice.msg);
        }

        private void bindStartSingMessage(Protocol.StartSing startSing) {
            messageView.setTextColor(Color.WHITE);
            // Nickname, message and song name are joined by single spaces, with the nickname and
            // the song name each given a color.
            RichTextBuilder.from(startSing.nickname + " " + startSing.msg + " " + startSing.songName)
                    .color(-8847401, startSing.nickname)
                    .color(-9968842, startSing.songName)
                    .into(messageView);
        }

        private void bindMicMessage(Protocol.MicProtocol.MicNotice micNotice) {
            messageView.setTextColor(-46144);
            RichTextBuilder.from(micNotice.nickname + " " + micNotice.msg)
                    .color(-8847401, micNotice.nickname)
                    .into(messageView);
        }

        private void bindBroadcastMessage(Protocol.SystemMessage message) {
            messageView.setTextColor(-241841);
            RichTextBuilder.from(message.nickname + " " + message.msg)
                    .color(-8847401, message.nickname)
                    .into(messageView);
        }

        private void bindGiftMessage(Protocol.GiftMessage message) {
            // The leading space in content supplies the gap after the receiver's nickname.
            // Example: nickname A, msg sent, receiver B and gift G give "A sent B 1 G", with " 1
            // G" colored -19146.
            String content = " 1 " + message.giftName;

            messageView.setTextColor(Color.WHITE);
            RichTextBuilder.from(message.nickname + " " + message.msg + " " + message.receiveNickname + content)
                    .color(-8847401, message.nickname)
                    .color(-8847401, message.receiveNickname)
                    .color(-19146, content)
                    .into(messageView);
        }

        private void bindGiftTotalMessage(Protocol.MicProtocol.GiftTotal message) {
            messageView.setTextColor(Color.WHITE);
            // giftInfo is shown as given and takes the same color -19146 as the gift text in
            // bindGiftMessage.
            String giftInfo = message.giftInfo;
            RichTextBuilder.from(message.nickname + " " + message.msg + " " + giftInfo)
                    .color(-8847401, message.nickname)
                    .color(-19146, giftInfo)
                    .into(messageView);
        }

        private void bindStarNoticeMessage(Protocol.LiveEvents.StarNotice message) {
            messageView.setTextColor(Color.WHITE);
            // The text after the nickname comes from the localized Live_Msg_Emoji string, not from
            // the message.
            RichTextBuilder.from(message.nickname + " " + LocaleUtils.getString(R.string.Live_Msg_Emoji))
                    .color(-8847401, message.nickname)
                    .into(messageView);
        }

        @Override
        public void onClick(View v) {
            // Acts only when a listener is set and the bound message has a positive user id.
            if (userClickListener != null) {
                SimpleUserInfo info = getUserInfo();
                if (info != null) {
                    userClickListener.onCallback(info);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (userLongClickListener != null) {
                SimpleUserInfo info = getUserInfo();
                if (info != null) {
                    userLongClickListener.onCallback(info);
                }
            }
            // Returns true even with no listener, so the long press is always consumed and Android
            // does not also fire onClick for it.
            return true;
        }

        private SimpleUserInfo getUserInfo() {
            // A userid of 0 or below yields null, so rows for such messages ignore taps and long
            // presses.
            if (message != null && message.userid > 0) {
                return RoomUserHelper.fromProtocolUser(message);
            }

            return null;
        }
    }

    /**
     * Static because it needs no adapter state; the notice layout's root must itself be a
     * TextView, since the constructor casts itemView directly.
     */
    private static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void bind(Protocol.BaseMessage message) {
            // Only the color depends on the notice class; the text is always the message's msg
            // field.
            if (message instanceof Protocol.SysNotice) {
                textView.setTextColor(-44986);
            } else if (message instanceof Protocol.RoomNotice) {
                textView.setTextColor(-12149761);
            } else if (message instanceof Protocol.ActNotice) {
                textView.setTextColor(-19146);
            }

            textView.setText(message.msg);
        }
    }
}
