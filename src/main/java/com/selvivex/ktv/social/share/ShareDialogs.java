/*
 * Builds bottom action-sheet share dialogs from lists of share options. Both public show methods
 * pick an option list and pass it to one shared builder. The builder lays the options out in a
 * four-column grid and forwards the tapped option's id to the caller's callback. Each list is
 * assembled in a fixed order, and some entries depend on a flag or on whether WhatsApp or
 * Instagram is installed, checked through the application instance.
 */
package com.selvivex.ktv.social.share;

import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.SpotListDialog;
import com.selvivex.app.common.dialog.base.DialogAdapter;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.social.InstagramSocialProvider;
import com.selvivex.ktv.social.WhatsAppHelper;
import com.selvivex.ktv.ui.widget.decoration.GridSpaceDecoration;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogs {

    public static SpotDialog showShareDialog(SelvivexBaseActivity activity, boolean shouldHideReport, SingleCallback<Integer> callback) {
        return buildShareDialog(activity, callback, getShareOptions(shouldHideReport));
    }

    public static SpotDialog showDefaultShareDialog(SelvivexBaseActivity activity, SingleCallback<Integer> callback) {
        return buildShareDialog(activity, callback, getDefaultShareOptions());
    }

    /**
     * The grid has 4 columns with 12dp spacing. The dialog spans the full width, sits at the
     * bottom and uses the action-sheet animation style.
     */
    private static SpotDialog buildShareDialog(SelvivexBaseActivity activity, SingleCallback<Integer> callback, List<ShareOption> options) {
        return new SpotListDialog.ListBuilder(activity.getSupportFragmentManager())
                .setRecyclerView(R.layout.v_share_partyroom, new GridLayoutManager(activity, 4))
                .setItemDecoration(new GridSpaceDecoration(4, ActivityUtils.dpToPx(activity, 12.0F), 0))
                .setRecyclerViewId(R.id.rl_sharePlate)
                .setAdapter(new DialogAdapter<ShareOption>(R.layout.v_share_item, options) {
                    @Override
                    protected void bindItem(DialogViewHolder holder, int position, ShareOption share) {
                        holder.setImageRes(R.id.iv_icon, share.getIcon());
                        holder.setText(R.id.tv_title, share.getTitle());
                    }
                })
                .setItemClickListener(new DialogAdapter.ItemClickListener<ShareOption>() {
                    @Override
                    public void onItemClick(DialogViewHolder holder, int position, ShareOption share, SpotDialog dialog) {
                        callback.onCallback(share.getId());
                    }
                })
                .setStyleResId(R.style.ActionSheetAnimation)
                .setGravity(Gravity.BOTTOM)
                .setWidthPercent(1f)
                .build();
    }

    /**
     * Entries keep insertion order. With shouldHideReport false and WhatsApp absent, the ids are
     * 1, 2, 13, 3, 4, 15. With the flag true and WhatsApp present, they are 1, 2, 13, 14, 12, 3,
     * 4, 15.
     */
    public static List<ShareOption> getShareOptions(boolean shouldHideReport) {
        List<ShareOption> roomShareList = new ArrayList<>();
        roomShareList.add(new ShareOption(R.drawable.icon_feed_facebook, R.string.User_Profile_Facebook_Label, 1));
        roomShareList.add(new ShareOption(R.drawable.icon_feed_twitter, R.string.User_Profile_Twitter_Label, 2));
        roomShareList.add(new ShareOption(R.drawable.icon_share_spotiltefans, R.string.User_Profile_Fans_Label, 13));
        // The feed entry is added only when shouldHideReport is true; the report entry further
        // down is added in both cases.
        if (shouldHideReport) {
            roomShareList.add(new ShareOption(R.drawable.icon_share_feed, R.string.User_Profile_Feed_Label, 14));
        }
        // Checked on every call, so an app installed or removed since the last call changes the
        // next list built.
        if (WhatsAppHelper.isInstalled(LiveApplication.getInstance())) {
            roomShareList.add(new ShareOption(R.drawable.icon_share_whatsapp, R.string.User_Profile_WhatsApp_Label, 12));
        }
        roomShareList.add(new ShareOption(R.drawable.icon_share_copy_link, R.string.User_Profile_CopyLink_Label, 3));
        roomShareList.add(new ShareOption(R.drawable.icon_share_report, R.string.Rebuse_Button, 4));
        roomShareList.add(new ShareOption(R.drawable.icon_share_more, R.string.Feed_Activities_More_Button, 15));

        return roomShareList;
    }

    /**
     * This list has no fans, feed or report entries, and it may include Instagram. With both apps
     * installed the ids are 1, 2, 12, 5, 3, 15; with neither they are 1, 2, 3, 15.
     */
    public static List<ShareOption> getDefaultShareOptions() {
        List<ShareOption> roomShareList = new ArrayList<>();
        roomShareList.add(new ShareOption(R.drawable.icon_feed_facebook, R.string.User_Profile_Facebook_Label, 1));
        roomShareList.add(new ShareOption(R.drawable.icon_feed_twitter, R.string.User_Profile_Twitter_Label, 2));
        if (WhatsAppHelper.isInstalled(LiveApplication.getInstance())) {
            roomShareList.add(new ShareOption(R.drawable.icon_share_whatsapp, R.string.User_Profile_WhatsApp_Label, 12));
        }
        if (InstagramSocialProvider.isInstalled(LiveApplication.getInstance())) {
            roomShareList.add(new ShareOption(R.drawable.icon_share_instagram, R.string.User_Profile_Instagram_Label, 5));
        }
        roomShareList.add(new ShareOption(R.drawable.icon_share_copy_link, R.string.User_Profile_CopyLink_Label, 3));
        roomShareList.add(new ShareOption(R.drawable.icon_share_more, R.string.Feed_Activities_More_Button, 15));

        return roomShareList;
    }
}
