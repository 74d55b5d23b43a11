/*
 * Share panel for a user's work: a four-column grid of share options plus an optional horizontal
 * strip of song lists the work can be added to. setUp must run after inflation because it uses the
 * bound views. It fills the inherited option list, attaches the grid adapter and, unless the strip
 * is hidden, subscribes to the song-list source, whose emissions replace the backing list. Tapping
 * a share item passes its id to the share callback. Tapping the strip opens either a create-list
 * dialog or an add-to-list dialog, and both report back through SongListCallback.
 */
package com.selvivex.ktv.social.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SongList;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.social.InstagramSocialProvider;
import com.selvivex.ktv.social.SnapchatSocialProvider;
import com.selvivex.ktv.social.WhatsAppHelper;
import com.selvivex.ktv.social.YoutubeSocialProvider;
import com.selvivex.ktv.ui.widget.decoration.ColorItemDecoration;
import com.selvivex.ktv.ui.widget.decoration.GridSpaceDecoration;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

import analytics.core.Analytics;

import io.reactivex.Observable;

import java.util.ArrayList;

public class ShareUserWorkView extends ShareViewParent {

    /**
     * Receives the user's song-list choices: either the trimmed name typed in the create dialog,
     * or the trimmed reason plus the chosen list from the add dialog. The default list skips the
     * dialog and arrives with an empty reason.
     */
    public interface SongListCallback {
        void onCreateSongList(String title);

        void onAddToSongList(String reason, SongList songList);
    }

    @BindView(R.id.rl_songlist)
    RecyclerView rlSonglist;
    @BindView(R.id.rl_sharePlate)
    RecyclerView rlSharePlate;
    @BindView(R.id.tv_playlist)
    TextView tvPlayList;
    @BindView(R.id.line2)
    View line2;

    /**
     * Both dialogs are built lazily on first use and then reused, so their text fields keep
     * earlier input between shows.
     */
    private Dialog createSongListDialog;
    private Dialog addSongListDialog;
    private SingleCallback<Integer> shareCallback;
    private SongListCallback songListCallback;
    /**
     * The list the add dialog reports when its add button is pressed; it is updated on every
     * showAddToSongListDialog call.
     */
    private SongList pendingSongList;
    private SongListAdapter songListAdapter;
    private EditText etSongList;
    private EditText etReason;
    private TextView tvTitle;

    /**
     * Backing data for the strip, replaced wholesale by each emission of the song-list source. The
     * strip shows it after one leading create entry.
     */
    private ArrayList<SongList> songLists = new ArrayList<>();


    private ApiObserver<ArrayList<SongList>> songListSubscription;

    public ShareUserWorkView(@NonNull Context context) {
        super(context);
        // The framework calls onFinishInflate only for views inflated from XML, so a view created
        // in code calls it here to inflate its layout and bind its fields.
        onFinishInflate();
    }

    public ShareUserWorkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareUserWorkView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_share_userwork, this);
        // Binding must follow the inflate call, because the bound views exist only once
        // v_share_userwork has been added as children of this view.
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.tv_share_title)
    public void onClickShareTitle() {
        // The address is the CDN base followed by a localized path string.
        String url = BaseApi.cdnUrl + LocaleUtils.getString(R.string.share_lottery_draw_url);
        BrowserActivity.openBrowser(getContext(), url);
    }

    /**
     * Call once per view: each call appends the options again to the inherited list and adds
     * another decoration to the grid. The options are built before the adapter is attached, so the
     * adapter's first count already includes all of them.
     */
    public void setUp(boolean hidePlaylist, boolean canShareVideo,
                      Observable<ArrayList<SongList>> songListSource,
                      SongListCallback songListCallback,
                      SingleCallback<Integer> callback, boolean canDownload) {
        shareCallback = callback;
        this.songListCallback = songListCallback;

        addShareOptions(canShareVideo, canDownload);
        rlSharePlate.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rlSharePlate.addItemDecoration(new GridSpaceDecoration(4, ActivityUtils.dpToPx(getContext(), 12.0F), 0));

        rlSharePlate.setAdapter(new ShareItemAdapter(getContext()));

        // A missing SongListCallback also hides the strip, because both strip dialogs report
        // through it. In that case no subscription is made.
        if (hidePlaylist || songListCallback == null) {
            rlSonglist.setVisibility(GONE);
            tvPlayList.setVisibility(GONE);
            line2.setVisibility(GONE);
            return;
        }


        // The subscription is created before songListAdapter is assigned, so an emission that
        // arrives at once only fills songLists. The adapter reads that list when it is attached
        // below, which is why onNext checks for null.
        songListSubscription = songListSource
                .subscribeWith(new ApiObserver<ArrayList<SongList>>() {
                    @Override
                    public void onNext(ArrayList<SongList> list) {
                        songLists.clear();
                        songLists.addAll(list);
                        if (songListAdapter != null) songListAdapter.notifyDataSetChanged();
                    }
                });

        rlSonglist.setVisibility(VISIBLE);
        tvPlayList.setVisibility(VISIBLE);
        line2.setVisibility(VISIBLE);
        rlSonglist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        rlSonglist.addItemDecoration(new ColorItemDecoration(10, R.color.transparent));

        songListAdapter = new SongListAdapter(getContext());
        rlSonglist.setAdapter(songListAdapter);
    }

    /**
     * Order is fixed by insertion. With every app installed and canShareVideo true, the ids are 1,
     * 2, 5, 6, 8, 7, 12, 13, 14, 3, 4, 15. With no apps installed and both flags false, only 1, 2,
     * 13, 14, 3, 4, 15 remain.
     */
    private void addShareOptions(boolean canShareVideo, boolean shouldShowDownloadOption) {
        //add facebook and twitter
        addOption(R.drawable.icon_feed_facebook, R.string.User_Profile_Facebook_Label, 1)
                .addOption(R.drawable.icon_feed_twitter, R.string.User_Profile_Twitter_Label, 2);

        //add Instagram Option
        if (InstagramSocialProvider.isInstalled(getContext())) {
            addOption(R.drawable.icon_share_instagram, R.string.User_Profile_Instagram_Label, 5);
        }

        //add Snapchat Option
        if (SnapchatSocialProvider.isInstalled(getContext())) {
            addOption(R.drawable.icon_share_snapchat, R.string.User_Profile_Snapchat_Label, 6);
        }

        // The save option appears if either flag is set, while YouTube below needs both
        // canShareVideo and the app.
        if (canShareVideo || shouldShowDownloadOption) {
            addOption(R.drawable.icon_share_download, R.string.User_Profile_Save_Video_Label, 8);
        }

        if (YoutubeSocialProvider.isInstalled(getContext()) && canShareVideo) {
            addOption(R.drawable.icon_share_youtube, R.string.User_Profile_Youtube_Label, 7);
        }

        if (WhatsAppHelper.isInstalled(getContext())) {
            addOption(R.drawable.icon_share_whatsapp, R.string.User_Profile_WhatsApp_Label, 12);
        }

        addOption(R.drawable.icon_share_spotiltefans, R.string.User_Profile_Fans_Label, 13)
                .addOption(R.drawable.icon_share_feed, R.string.User_Profile_Feed_Label, 14)
                .addOption(R.drawable.icon_share_copy_link, R.string.User_Profile_CopyLink_Label, 3)
                .addOption(R.drawable.icon_share_report, R.string.Rebuse_Button, 4)
                .addOption(R.drawable.icon_share_more, R.string.Feed_Activities_More_Button, 15);
    }

    private void showCreateSongListDialog() {
        if (createSongListDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_songlist, null, false);
            etSongList = dialogView.findViewById(R.id.et_songlist);
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    createSongListDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.tv_create).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String listName = etSongList.getText().toString().trim();
                    // A name that is empty after trimming leaves the dialog open and shows a tip
                    // instead of calling back.
                    if (TextUtils.isEmpty(listName)) {
                        ToastUtils.showShort(LocaleUtils.getString(R.string.SongList_Dialog_EmptyTip));
                        return;
                    }
                    createSongListDialog.dismiss();
                    songListCallback.onCreateSongList(listName);
                }
            });

            createSongListDialog = DialogUtils.showCenterDialog(getContext(), dialogView);
            WindowManager.LayoutParams lp = createSongListDialog.getWindow().getAttributes();
            // Width is the screen width minus 60dp. For example, a 1080px-wide screen at density 3
            // gives 1080 − 180 = 900px.
            lp.width = getContext().getResources()
                    .getDisplayMetrics().widthPixels - DisplayUtils.dpToPxCeil(getContext(), 60.0F);
            createSongListDialog.onWindowAttributesChanged(lp);
            // Neither the back key nor an outside touch closes it; only the close icon or a
            // successful create dismisses it.
            createSongListDialog.setCancelable(false);
            createSongListDialog.setCanceledOnTouchOutside(false);
        }
        if (!createSongListDialog.isShowing()) {
            createSongListDialog.show();
        }
    }

    public void showAddToSongListDialog(SongList songList) {
        // The default list is added to directly, with an empty reason and without showing the
        // dialog.
        if (songList.isDefaultSongList()) {
            songListCallback.onAddToSongList("", songList);
            return;
        }

        if (addSongListDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_to_songlist, null, false);
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSongListDialog.dismiss();
                }
            });
            tvTitle = dialogView.findViewById(R.id.tv_title);
            etReason = dialogView.findViewById(R.id.et_reason);
            dialogView.findViewById(R.id.tv_add).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSongListDialog.dismiss();
                    songListCallback.onAddToSongList(etReason.getText().toString().trim(), pendingSongList);
                }
            });

            addSongListDialog = DialogUtils.showCenterDialog(getContext(), dialogView);
            WindowManager.LayoutParams lp = addSongListDialog.getWindow().getAttributes();
            lp.width = getContext().getResources()
                    .getDisplayMetrics().widthPixels - DisplayUtils.dpToPxCeil(getContext(), 60.0F);
            addSongListDialog.onWindowAttributesChanged(lp);
            addSongListDialog.setCancelable(false);
            addSongListDialog.setCanceledOnTouchOutside(false);
        }

        // Set before the show check, so a call made while the dialog is already showing retargets
        // the add button but leaves the displayed title unchanged.
        pendingSongList = songList;
        if (!addSongListDialog.isShowing()) {
            // The title is the localized label, a space and the list title, with the list title
            // drawn in orange.
            RichTextBuilder
                    .fromText(LocaleUtils.getString(R.string.SongList_Share_Label) + " " + songList.getTitle())
                    .setColor(Color.parseColor("#f5940e"), songList.getTitle())
                    .into(tvTitle);
            addSongListDialog.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Only dialogs that are showing are dismissed and dropped here; a dialog that is built but
        // hidden keeps its reference for reuse.
        if (createSongListDialog != null && createSongListDialog.isShowing()) {
            createSongListDialog.dismiss();
            createSongListDialog = null;
        }
        if (addSongListDialog != null && addSongListDialog.isShowing()) {
            addSongListDialog.dismiss();
            addSongListDialog = null;
        }

        // Disposing stops further song-list emissions from touching songLists and the adapter
        // after the view leaves the window.
        if (songListSubscription != null) {
            songListSubscription.dispose();
        }

        super.onDetachedFromWindow();
    }

    private class ShareItemAdapter extends RecyclerView.Adapter<ShareItemViewHolder> {

        private Context context;

        private ShareItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.v_share_item, parent, false);
            return new ShareItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShareItemViewHolder holder, int position) {
            // Reads the options list owned by ShareViewParent, so items keep the order in which
            // addOption was called.
            holder.bind(options.get(position));
        }

        @Override
        public int getItemCount() {
            // options stays null until the first addOption call, so the count is zero before
            // setUp.
            return options == null ? 0 : options.size();
        }
    }

    private class ShareItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private ImageView iconView;
        private TextView titleView;

        private ShareOption option;

        private ShareItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            iconView = view.findViewById(R.id.iv_icon);

            view.setOnClickListener(this);
        }

        public void bind(ShareOption option) {
            this.option = option;

            iconView.setImageResource(option.getIcon());
            titleView.setText(option.getTitle());
        }

        @Override
        public void onClick(View view) {
            // Forwards the option's id. setUp assigns shareCallback before creating the grid
            // adapter, so every bound item has a callback to use.
            shareCallback.onCallback(option.getId());
        }
    }

    private class SongListAdapter extends RecyclerView.Adapter<SongListViewHolder> {

        private Context context;

        private SongListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public SongListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.v_share_item, parent, false);
            return new SongListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SongListViewHolder holder, int position) {
            // Position 0 is the create entry and has no list. Later positions are shifted by one,
            // so position 3 shows songLists.get(2).
            if (position == 0) {
                holder.bind(position, null);
                return;
            }
            holder.bind(position, songLists.get(position - 1));
        }

        @Override
        public int getItemCount() {
            // The extra slot for the create entry means the strip shows at least one item even
            // before any lists arrive.
            return songLists.size() + 1;
        }
    }

    private class SongListViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private ImageView coverView;
        private TextView titleView;
        private ImageView maskView;

        private int position;
        private SongList songList;

        private SongListViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            coverView = view.findViewById(R.id.iv_icon);
            maskView = view.findViewById(R.id.iv_mask);

            view.setOnClickListener(this);
        }

        public void bind(int position, SongList songList) {
            this.position = position;
            this.songList = songList;

            // Holders are recycled, so the mask is reset on each bind and shown again only for a
            // non-empty default list.
            maskView.setVisibility(GONE);
            // The first item is the "create song list" entry
            if (position == 0) {
                coverView.setImageResource(R.drawable.song_list_cover_add);
                titleView.setText(R.string.SongList_Share_CreateLabel);
                return;
            }

            // Empty lists get a fixed placeholder, with a distinct one for the default list.
            // Non-empty lists load their cover resized small, with 12dp rounded corners, and pass
            // the default cover drawable to the loader.
            if (songList.isEmpty()) {
                int placeholder =
                        songList.isDefaultSongList() ? R.drawable.song_list_cover_like_empty : R.drawable
                                .song_list_default_cover;
                coverView.setImageResource(placeholder);
            } else {
                if (songList.isDefaultSongList()) {
                    maskView.setVisibility(VISIBLE);
                }
                ImageLoader.with(coverView)
                        .displayRounded(coverView, R.drawable.song_list_default_cover, ImageResize.SMALL.resize(songList.getCover())
                                , DisplayUtils.dpToPxCeil(getContext(), 12.0F));
            }

            titleView.setText(songList.getTitle());
        }

        @Override
        public void onClick(View view) {
            if (position == 0) {
               // Creating is refused only when exactly 10 lists are held; the limit toast shows
               // and no dialog opens.
               if (songLists.size() == 10) {
                   ToastUtils.showShort(LocaleUtils.getString(R.string.SongList_Share_MaxLimit));
                   return;
               }
               Analytics.trackEvent("Play_creatplaylist", 1d);
               showCreateSongListDialog();
                return;
            }
            // Any other position opens the add flow for the bound list, which adds directly when
            // it is the default list.
            Analytics.trackEvent("Play_addtoplaylist", 1d);
            showAddToSongListDialog(songList);
        }
    }

}
