/*
 * Lays out the room's mic seats as grid cells, one per StreamTrackInfo in micList, with the seat's
 * streamType picking the cell. An empty seat shows its number and a take or invite label, an audio
 * seat shows avatar, numbered nickname and mute icon, and a video seat binds a track to its
 * surface through the stream controller. setMicList replaces the seats and updateMuteStates sets
 * each seat's video-track mute flag by index, and both then rebind every cell. Taps on an empty
 * seat report its position to clickListener, taps on other seats report seat and position to
 * micClickListener, and recycled video cells release their surface.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.droid.rtc.QNSurfaceView;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.RtcStremController;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.PairCallback;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class RtcRoomMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null only if the constructor was given null; getItemCount then reports 0 and setMicList
     * creates a new list.
     */
    List<Protocol.MicProtocol.StreamEvents.StreamTrackInfo> micList;

    private SingleCallback<Integer> clickListener;
    private PairCallback<Protocol.MicProtocol.StreamEvents.StreamTrackInfo, Integer> micClickListener;

    /**
     * inviteMode switches the empty-seat label between Rtc_Invite_Mic and Rtc_Take_Mic; a
     * spanCount of 4 or more selects the compact cell height and seat-number size.
     */
    boolean inviteMode;
    int spanCount;
    RtcStremController streamController;

    public RtcRoomMicAdapter(List<Protocol.MicProtocol.StreamEvents.StreamTrackInfo> micList, int spanCount, RtcStremController streamController) {
        // The list is kept by reference, so setMicList and updateMuteStates change the caller's
        // list and its elements too.
        this.micList = micList;
        this.spanCount = spanCount;
        this.streamController = streamController;
    }

    public void setInviteMode(boolean inviteMode) {
        // Rebinds only when the mode actually changes, since the refresh rebinds every cell.
        if (this.inviteMode != inviteMode) {
            this.inviteMode = inviteMode;
            notifyDataSetChanged();
        }
    }

    public void setClickListener(SingleCallback<Integer> clickListener) {
        this.clickListener = clickListener;
    }

    public void setMicClickListener(PairCallback<Protocol.MicProtocol.StreamEvents.StreamTrackInfo, Integer> micClickListener) {
        this.micClickListener = micClickListener;
    }

    public void setMicList(List<Protocol.MicProtocol.StreamEvents.StreamTrackInfo> micList) {
        if (this.micList == null)
            this.micList = new ArrayList<>();

        // Clears and refills the same list object, then rebinds every cell; a null argument throws
        // from addAll after the clear.
        if (this.micList.size() > 0)
            this.micList.clear();

        this.micList.addAll(micList);
        notifyDataSetChanged();

    }

    public void updateMuteStates(List<Integer> muteStates) {
        // When CheckUtils.isEmpty reports the states empty, nothing is changed or rebound.
        if (CheckUtils.isEmpty(muteStates))
            return;

        if (micList != null) {
            for (int i = 0; i < micList.size(); i++) {
                Protocol.MicProtocol.StreamEvents.StreamTrackInfo micUser = micList.get(i);
                // Only seats that report a stream type and have a video track are touched; a state
                // of 1 mutes the track and any other value unmutes it, and comparing through
                // Integer.valueOf(1).equals never unboxes a null. Example: states [0, 1] leave
                // seat 0 unmuted and mute seat 1.
                if (micUser != null && micUser.hasStreamType()) {
                    if (micUser.videoTrack != null) {
                        // A seat beyond the end of muteStates gets getOrNull's null, which counts
                        // as unmuted.
                        micUser.videoTrack.setMuted(Integer.valueOf(1).equals(CheckUtils.getOrNull(muteStates, i)));
                    }
                }
            }

            // Rebinds all cells so AudioMicViewHolder redraws each mute icon.
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        KtvLogger.info("RtcStream", "onCreateViewHolder viewType == " + viewType);
        // With spanCount 4 or more each new cell is half the parent's current height, so two rows
        // fill the grid; for example a 900-pixel grid gets 450-pixel cells. Smaller span counts
        // keep the layout's own height.
        int sideLength = parent.getHeight() / 2;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_rtc_no_mic, parent, false);
            if (spanCount >= 4) {
                view.getLayoutParams().height = sideLength;
            }
            return new NoMicViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_rtc_audio_mic, parent, false);
            if (spanCount >= 4) {
                view.getLayoutParams().height = sideLength;
            }
            return new AudioMicViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_rtc_video, parent, false);
            if (spanCount >= 4) {
                view.getLayoutParams().height = sideLength;
            }
            return new VideoViewHolder(view);
        }
        return null;
    }

    protected Protocol.MicProtocol.StreamEvents.StreamTrackInfo getItem(int position) {
        return micList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoMicViewHolder) {
            ((NoMicViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof AudioMicViewHolder) {
            ((AudioMicViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(getItem(position));
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releases a video cell's surface when the RecyclerView recycles it, before the holder can
        // be rebound to another seat.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).release();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Protocol.MicProtocol.StreamEvents.StreamTrackInfo micUser = micList.get(position);
        // stream type 0/1/2 maps to view type 1 (no mic), 2 (audio), 3 (video)
        if (micUser.streamType == 0) {
            return 1;
        } else if (micUser.streamType == 1) {
            return 2;
        } else if (micUser.streamType == 2) {
            return 3;
        }
        // Any other streamType falls back to the empty-seat cell.
        return 1;
    }

    @Override
    public int getItemCount() {
        return micList == null ? 0 : micList.size();
    }

    /**
     * Empty-seat cell; a tap reports only the adapter position, since there is no user to pass.
     */
    class NoMicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_index)
        TextView tvIndex;
        @BindView(R.id.tv_mic)
        TextView tvMic;

        NoMicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            if (clickListener != null) {
                // The position is read at tap time, so it reflects moves made after binding.
                clickListener.onCallback(getAdapterPosition());
            }
        }

        public void bind(Protocol.MicProtocol.StreamEvents.StreamTrackInfo micUser) {
            // micUser is not read; the cell depends only on its position, inviteMode and
            // spanCount.
            tvMic.setText(LocaleUtils.getString(
                    inviteMode ? R.string.Rtc_Invite_Mic : R.string.Rtc_Take_Mic));

            int pos = getAdapterPosition();
            if (spanCount >= 4) {
                tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
            } else {
                tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60f);
            }

            // Seats are numbered from 1, so position 2 shows 3.
            tvIndex.setText(String.valueOf(pos + 1));
        }
    }

    class AudioMicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.iv_mic)
        ImageView ivMic;
        @BindView(R.id.nicknameView)
        NicknameView nicknameView;

        /**
         * The seat this cell shows, handed to micClickListener with the current position on tap.
         */
        Protocol.MicProtocol.StreamEvents.StreamTrackInfo item;

        AudioMicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            if (micClickListener != null) {
                micClickListener.onCallback(item, getAdapterPosition());
            }
        }

        public void bind(Protocol.MicProtocol.StreamEvents.StreamTrackInfo micUser) {
            this.item = micUser;
            // The nickname gets the 1-based seat number as prefix; position 0 with nickname nick
            // shows "1.nick".
            int index = getAdapterPosition() + 1;

            if (micUser != null) {
                ImageLoader.with(itemView)
                        .displayDefault(ivUser, R.drawable.bg_rtc_room_mic, ImageResize.MIDDLE.resize(micUser.headphoto));
                nicknameView.setUserInfo(String.valueOf(index) + "." + micUser.nickname, 0, 0);

                // The icon follows the video track's mute flag, which updateMuteStates sets; a
                // seat with no video track hides the icon.
                if (micUser.videoTrack != null) {
                    ivMic.setImageResource(micUser.videoTrack.isMuted() ? R.drawable.ic_rtc_room_silent_selected : R.drawable.ic_room_mic_on);
                    ivMic.setVisibility(View.VISIBLE);
                } else {
                    ivMic.setVisibility(View.GONE);
                }
            }
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_video)
        QNSurfaceView surfaceView;

        Protocol.MicProtocol.StreamEvents.StreamTrackInfo item;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            if (micClickListener != null) {
                micClickListener.onCallback(item, getAdapterPosition());
            }
        }

        public void bind(Protocol.MicProtocol.StreamEvents.StreamTrackInfo micUser) {
            this.item = micUser;
            // The audio track is bound to this cell's surface only when the seat, its audio track
            // and the controller all exist; otherwise the surface is left as it was.
            if (item != null && item.audioTrack != null && streamController != null) {
                streamController.bindTrackView(item.audioTrack, surfaceView);
            }
        }

        public void release() {
            if (surfaceView != null) {
                surfaceView.release();
            }
        }
    }
}
