/*
 * Shows a list of system notices in a RecyclerView and picks one of three row holders by each
 * notice's type code. getItemViewType returns the notice type, and createItemViewHolder inflates
 * the user-work layout for 17, the room layout for 21 and the common layout for any other code.
 * bindItemViewHolder then sends the item to the matching holder's bind by checking the holder's
 * class. Each holder keeps the notice it last bound, so its tap handlers can open the notice link
 * or the acting user's profile. A long press asks for confirmation before the notice is deleted
 * from the database and from the list.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.core.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.database.SystemNoticeDao;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.view.RoomLevelView;
import com.selvivex.ktv.models.DescBean;
import com.selvivex.ktv.models.SystemNotice;
import com.selvivex.ktv.models.UserWork;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.ui.widget.refresh.LoadMoreAdapter;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

import java.util.List;

public class SystemNoticeAdapter extends LoadMoreAdapter<SystemNotice> {
    /**
     * Set once in the constructor. Every holder uses it as the image-loader context, and the two
     * ButterKnife holders also use it to read the bold text colour.
     */
    private Activity activity;

    /**
     * Row holder for every notice type other than 17 and 21. Its views are looked up by hand, and
     * its listeners are attached once here rather than on each bind.
     */
    private class CommonNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private ImageView icon;
        private TextView title;
        private TextView compTitle;
        private RelativeLayout songLayout;
        private ImageView songCover;
        private TextView songName;
        /**
         * The notice last passed to bind. The tap and long-press handlers read it, so they act on
         * whatever the row currently shows.
         */
        private SystemNotice notice;

        CommonNoticeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.common_notice_user_icon_iv);
            title = itemView.findViewById(R.id.common_notice_title_tv);
            compTitle = itemView.findViewById(R.id.common_notice_comp_title_tv);
            songLayout = itemView.findViewById(R.id.common_notice_song_rl);
            songCover = itemView.findViewById(R.id.common_notice_song_iv);
            songName = itemView.findViewById(R.id.common_notice_songname_tv);

            // The whole row handles both tap and long press; the user icon handles tap only.
            songLayout.setOnClickListener(this);
            icon.setOnClickListener(this);
            itemView.findViewById(R.id.common_notice_rl).setOnClickListener(this);
            itemView.findViewById(R.id.common_notice_rl).setOnLongClickListener(this);
        }

        private void bind(SystemNotice notice) {
            this.notice = notice;

            // The header is the description in font markup, a space and the relative time, later
            // parsed as HTML. With no description bean it is just the space string.
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            if (CheckUtils.isNotNull(notice.getDescBean())) {
                String timeStr = DateTimeUtils.formatRelativeTime(notice.getAddtime());
                builder.append(StringUtils.buildDescFontText(notice.getDescBean())).
                        append(LocaleUtils.getString(R.string.space_str)).append(timeStr);
            }else{
                builder.append(LocaleUtils.getString( R.string.space_str));
            }
            // Each listed type chooses between the plain title and the song-card layout and sets
            // the icon. Types with no case reach default and change nothing, so a recycled row
            // keeps its previous text and visibility.
            switch (notice.getType()){
                case 10:
                    setSongVisible(false);
                    title.setText(Html.fromHtml(builder.toString()));
                    break;
                case 11:
                    setSongVisible(true);
                    compTitle.setText(Html.fromHtml(builder.toString()));
                    icon.setImageResource(R.drawable.icon_notice_duet);
                    break;
                case 12:
                    setSongVisible(true);
                    // With no work info, the cover falls back to the placeholder and the song name
                    // is cleared.
                    if (notice.getWorkinfo() != null){
                        ImageLoader.with(activity).displayNoTransform(songCover, R.drawable.img_cover_middle, ImageResize.TINY.resize(notice.getWorkinfo().getRawCover()));
                        songName.setText(notice.getWorkinfo().getSongname());
                    } else {
                        // A null link also cancels the recycled view's pending load.
                        ImageLoader.with(activity).displayNoTransform(songCover, R.drawable.img_cover_middle, null);
                        songName.setText("");
                    }
                    compTitle.setText(Html.fromHtml(builder.toString()));
                    icon.setImageResource(R.drawable.icon_notice_competition);
                    break;
                case 13:
                    setSongVisible(false);
                    icon.setImageResource(R.drawable.icon_notice_competition);
                    title.setText(Html.fromHtml(builder.toString()));
                    break;
                case 14:
                    setSongVisible(false);
                    title.setText(Html.fromHtml(builder.toString()));
                    // The head photo is shrunk to the TINY size before loading, with the small
                    // head image as placeholder while it loads.
                    ImageLoader.with(activity).displayCircle(icon, R.drawable.img_head_small,
                            ImageResize.TINY.resize(notice.getHeadphoto()));
                    break;
                case 15:
                    setSongVisible(false);
                    title.setText(Html.fromHtml(builder.toString()));
                    icon.setImageResource(R.drawable.icon_notice_live);
                    break;
                // Type 16 uses the song card for a link: a fixed link icon stands in as the cover
                // and the notice title is the caption.
                case 16:
                    setSongVisible(true);
                    compTitle.setText(Html.fromHtml(builder.toString()));
                    ImageLoader.with(activity).displayCircle(icon, R.drawable.img_head_small,
                            ImageResize.TINY.resize(notice.getHeadphoto()));
                    songCover.setImageResource(R.drawable.icon_notice_link);
                    songName.setText(notice.getTitle());
                    break;
                case 17:
                    setSongVisible(true);
                    if (notice.getWorkinfo() != null){
                        ImageLoader.with(activity).displayNoTransform(songCover, R.drawable.img_cover_middle, ImageResize.TINY.resize(notice.getWorkinfo().getRawCover()));
                        songName.setText(notice.getWorkinfo().getSongname());
                    }
                    compTitle.setText(Html.fromHtml(builder.toString()));
                    ImageLoader.with(activity).displayCircle(icon, R.drawable.img_head_small,
                            ImageResize.TINY.resize(notice.getHeadphoto()));
                    break;
                // Type 19 loads the head photo at its stored size, not TINY-resized, with the
                // middle-size head placeholder.
                case 19:
                    title.setText(Html.fromHtml(builder.toString()));
                    ImageLoader.with(activity).displayCircle(icon, R.drawable.img_head_middle,
                            notice.getHeadphoto());
                    setSongVisible(false);
                    break;
                default:
                    break;
            }
        }

        /**
         * Keeps exactly one of title and compTitle visible. true shows the song layout and
         * compTitle; false hides both and shows the plain title.
         */
        private void setSongVisible(boolean isSong){
            songLayout.setVisibility(isSong ? View.VISIBLE : View.GONE);
            compTitle.setVisibility(isSong ? View.VISIBLE : View.GONE);
            title.setVisibility(isSong ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the tapped view's id. Both branches tag the notices page as the
            // analytics source before navigating.
            switch (view.getId()){
                case R.id.common_notice_rl:
                    // A blank link makes the row tap do nothing.
                    if (StringUtils.isNotBlank(notice.getUrl())) {
                        AnalyticsEvents.setToken("NoticesPage");
                        EventActivityLauncher.launch(getContext(), notice.getUrl());
                    }
                    break;
                case R.id.common_notice_user_icon_iv:
                    // A zero action user id skips the profile launch.
                    if (notice.getActionuserid() != 0) {
                        Analytics.logEvent("Me_notices_profile", 1.0);
                        AnalyticsEvents.setAppVersion("NoticesPage");
                        PersonalPageActivity.launcher.start(getContext(), notice.getActionuserid());
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Deletion needs confirmation. The positive button deletes the stored notice by its id
            // and then calls removeItem with it; the negative button only closes the dialog.
            DialogUtils.showConfirm(getContext(), getContext().getString(R.string.Common_Waring_confirm_msg), "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Analytics.logEvent("Me_notices_delete", 1.0);
                            SystemNoticeDao.getInstance().deleteSystemNotice(notice.getNoticeid());
                            removeItem(notice);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // Returning true consumes the long press, so the row's tap handler does not also fire.
            return true;
        }
    }

    public class UserWorkNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.rootView)
        ConstraintLayout rootView;
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_send_info)
        TextView tvSendInfo;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        /**
         * Holds the song name, even though it is bound through the tv_roomName id.
         */
        @BindView(R.id.tv_roomName)
        TextView tvSingName;
        @BindView(R.id.tv_singDesc)
        TextView tvSingDesc;
        @BindView(R.id.tv_share_desc)
        TextView tvShareDesc;
        @BindView(R.id.cl_userwork)
        ConstraintLayout clUserWork;

        /**
         * Set on every bind and read by the tap and long-press handlers.
         */
        SystemNotice notice;

        public UserWorkNoticeViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so it must run before bind touches any
            // view.
            ButterKnife.bind(this, itemView);
        }

        public void bind(SystemNotice data) {
            notice = data;
            // An empty head photo skips loading and leaves the image view as it was.
            if (!TextUtils.isEmpty(data.getHeadphoto())) {
                ImageLoader.with(activity)
                        .displayCircle(ivHead, R.drawable.img_head_small, ImageResize.SMALL.resize(data.getHeadphoto()));
            }
            if (StringUtils.isNotBlank(data.getNoticeDesc())) {
                tvShareDesc.setText(data.getNoticeDesc());
            }
            UserWork work = data.getWorkinfo();
            // The song name, singer line and cover are only updated when work info is present.
            if (work != null) {
                if (StringUtils.isNotBlank(work.getSongname())) {
                    tvSingName.setText(work.getSongname());
                }
                // The singer line is the localized singer label, a space and the nickname. It is
                // hidden when the user or the nickname is missing.
                if (work.getUser() != null && StringUtils.isNotBlank(work.getUser().getNickName())) {
                    tvSingDesc.setVisibility(View.VISIBLE);
                    tvSingDesc.setText(LocaleUtils.getString(R.string.Follow_Share_Singer) + " " + work.getUser().getNickName());
                } else {
                    tvSingDesc.setVisibility(View.GONE);
                }
                // A GIF link, when present, is shown in place of the MIDDLE-resized static cover.
                String gifUrl = work.getGif();
                if (gifUrl != null) {
                    ImageLoader.with(activity).displayGif(ivCover, R.drawable.img_cover_middle, gifUrl);
                } else {
                    ImageLoader.with(activity).displayNoTransform(ivCover, R.drawable.img_cover_middle, ImageResize.MIDDLE.resize(work.getRawCover()));
                }
            }
            if (StringUtils.isNotBlank(data.getNoticeDesc())) {
                tvShareDesc.setText(data.getNoticeDesc());
            }

            DescBean descBean = data.getDescBean();
            //匹配变换所有替代字符
            if (null != descBean) {
                // Each #mark# token in the full string is replaced by its replacement text. For
                // example, #a# sang #b# with a set to Ann and b set to Moon becomes Ann sang Moon.
                String string = descBean.getFullstr();
                boolean error = false;
                // Any exception while replacing, such as a null replacement list, sets error. The
                // check below then short-circuits before reading the list again, and the text is
                // shown plain.
                try {
                    for (DescBean.ReplaceBean replace : descBean.getReplace()) {
                        string = string.replace("#" + replace.getMark_str() + "#", replace.getReplace_str());
                    }
                } catch (Exception e) {
                    error = true;
                }
                // Exactly two replacements get both inserted strings bolded and coloured with the
                // base black colour. Any other count, or an error, shows the string unstyled.
                if (!error && descBean.getReplace().size() == 2) {
                    RichTextBuilder.from(string)
                            .bold(descBean.getReplace().get(0).getReplace_str())
                            .bold(descBean.getReplace().get(1).getReplace_str())
                            .color(activity.getResources().getColor(R.color.selvivex_base_txt_black1), descBean.getReplace().get(0).getReplace_str())
                            .color(activity.getResources().getColor(R.color.selvivex_base_txt_black1), descBean.getReplace().get(1).getReplace_str())
                            .into(tvSendInfo);
                } else {
                    tvSendInfo.setText(string);
                }
            }
            // Listeners are reattached on every bind, and this holder serves as the listener for
            // all four views.
            rootView.setOnLongClickListener(this);
            rootView.setOnClickListener(this);
            ivHead.setOnClickListener(this);
            clUserWork.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A root tap opens the notice link when it is not blank. A head tap logs a profile
            // event and opens the acting user's page.
            switch (v.getId()) {
                case R.id.rootView:
                    if (StringUtils.isNotBlank(notice.getUrl())) {
                        AnalyticsEvents.setToken("NoticesPage");
                        EventActivityLauncher.launch(getContext(), notice.getUrl());
                    }
                    break;
                case R.id.iv_head:
                    Analytics.logEvent("Me_notices_profile", 1.0);
                    AnalyticsEvents.setAppVersion("NoticesPage");
                    PersonalPageActivity.launcher.start(getContext(), notice.getActionuserid());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only the root view offers deletion, but every long press is consumed by returning
            // true.
            switch (v.getId()) {
                case R.id.rootView:
                    DialogUtils.showConfirm(getContext(), getContext().getString(R.string.Common_Waring_confirm_msg), "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Analytics.logEvent("Me_notices_delete", 1.0);
                                    SystemNoticeDao.getInstance().deleteSystemNotice(notice.getNoticeid());
                                    removeItem(notice);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    break;
            }
            return true;
        }
    }

    public class RoomNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.rootView)
        ConstraintLayout rootView;
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_send_info)
        TextView tvSendInfo;
        @BindView(R.id.tv_room_share_desc)
        TextView tvRoomShareDesc;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.rlv_room_level)
        RoomLevelView roomLevelView;
        @BindView(R.id.tv_roomName)
        TextView tvRoomName;
        @BindView(R.id.tv_singDesc)
        TextView tvSingDesc;
        @BindView(R.id.tv_id)
        TextView tvId;

        SystemNotice notice;

        public RoomNoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(SystemNotice data) {
            notice = data;
            if (!TextUtils.isEmpty(data.getHeadphoto())) {
                ImageLoader.with(activity)
                        .displayCircle(ivHead, R.drawable.img_head_small, ImageResize.SMALL.resize(data.getHeadphoto()));
            }
            if (StringUtils.isNotBlank(data.getNoticeDesc())) {
                tvRoomShareDesc.setText(data.getNoticeDesc());
            }
            // The party name is set unconditionally, unlike the other text fields, which are
            // skipped when blank.
            tvRoomName.setText(data.getPartyname());
            if (StringUtils.isNotBlank(data.getSongname())) {
                tvSingDesc.setVisibility(View.VISIBLE);
                // The localized mic label and the song name are joined with no separator.
                tvSingDesc.setText(LocaleUtils.getString(R.string.Room_Mic_Sing) + data.getSongname());
            } else {
                tvSingDesc.setVisibility(View.GONE);
            }
            // The room id must be a decimal integer string, or parseInt throws
            // NumberFormatException out of bind. The parsed value is formatted into the localized
            // id label.
            if (StringUtils.isNotBlank(data.getRoomid())) {
                tvId.setText(String.format(LocaleUtils.getString(R.string.Me_Id_Label), Integer.parseInt(data.getRoomid())));
            }
            // The cover is loaded on every bind, resized to MIDDLE, with the middle cover image as
            // placeholder.
            ImageLoader.with(activity).displayNoTransform(ivCover, R.drawable.img_cover_middle, ImageResize.MIDDLE.resize(data.getCover()));
            // The level must also parse as an integer before it is passed to the level view.
            if (StringUtils.isNotBlank(data.getLevel())) {
                roomLevelView.setLevel(Integer.parseInt(data.getLevel()));
            }
            DescBean descBean = data.getDescBean();
            if (null != descBean) {
                String fullstr = descBean.getFullstr();
                // Replacement runs only when there is text and a non-empty replacement list. For
                // example, #x# joined with x set to Ann becomes Ann joined.
                if (!TextUtils.isEmpty(fullstr) && !CheckUtils.isEmpty(descBean.getReplace())) {
                    for (DescBean.ReplaceBean replace : descBean.getReplace()) {
                        fullstr = fullstr.replace("#" + replace.getMark_str() + "#", replace.getReplace_str());
                    }
                }
                // Styling needs a non-null list of exactly two replacements, both bolded and
                // coloured; otherwise the text is set as it is.
                if (descBean.getReplace() != null && descBean.getReplace().size() == 2) {
                    RichTextBuilder.from(fullstr)
                            .bold(descBean.getReplace().get(0).getReplace_str())
                            .bold(descBean.getReplace().get(1).getReplace_str())
                            .color(activity.getResources().getColor(R.color.selvivex_base_txt_black1), descBean.getReplace().get(0).getReplace_str())
                            .color(activity.getResources().getColor(R.color.selvivex_base_txt_black1), descBean.getReplace().get(1).getReplace_str())
                            .into(tvSendInfo);
                } else {
                    tvSendInfo.setText(fullstr);
                }
            }
            // Reattached on each bind. The room row has tap targets only on the root and the head.
            rootView.setOnLongClickListener(this);
            rootView.setOnClickListener(this);
            ivHead.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rootView:
                    if (StringUtils.isNotBlank(notice.getUrl())) {
                        AnalyticsEvents.setToken("NoticesPage");
                        EventActivityLauncher.launch(getContext(), notice.getUrl());
                    }
                    break;
                case R.id.iv_head:
                    Analytics.logEvent("Me_notices_profile", 1.0);
                    AnalyticsEvents.setAppVersion("NoticesPage");
                    PersonalPageActivity.launcher.start(getContext(), notice.getActionuserid());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.rootView:
                    DialogUtils.showConfirm(getContext(), getContext().getString(R.string.Common_Waring_confirm_msg), "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Analytics.logEvent("Me_notices_delete", 1.0);
                                    SystemNoticeDao.getInstance().deleteSystemNotice(notice.getNoticeid());
                                    removeItem(notice);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    break;
            }
            return true;
        }
    }

    /**
     * Keeps the activity for the holders; the item list and recycler view are passed to
     * LoadMoreAdapter.
     */
    public SystemNoticeAdapter(Activity activity, List<SystemNotice> datas, RecyclerView recyclerView) {
        super(datas, recyclerView);
        this.activity = activity;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The common holder is the fallback, matching createItemViewHolder, which creates it for
        // every type except 17 and 21.
        if (holder instanceof UserWorkNoticeViewHolder) {
            ((UserWorkNoticeViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof RoomNoticeViewHolder) {
            ((RoomNoticeViewHolder) holder).bind(getItem(position));
        } else {
             ((CommonNoticeViewHolder)holder).bind(getItem(position));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // notice types 17 and 21 have their own layouts, all others share the common one
        if (viewType == 17) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_notice_user_item, parent, false);
            return new UserWorkNoticeViewHolder(view);
        } else if (viewType == 21) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_notice_room_item, parent, false);
            return new RoomNoticeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_notice_item, parent, false);
            return new CommonNoticeViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the notice's own type code as the view type, so createItemViewHolder sees 17, 21 or
        // any other code.
        SystemNotice data = items.get(position);
        // A null item reports type 2, which createItemViewHolder maps to the common layout.
        if (data == null) {
            return 2;
        }
        return items.get(position).getType();
    }
}
