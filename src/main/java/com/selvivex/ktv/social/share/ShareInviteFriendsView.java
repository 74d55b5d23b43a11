/*
 * Shows a horizontal row of invite-share channels above a description whose trailing phrase opens
 * a web page. setUp must be called after construction: it stores the callback, fills the inherited
 * option list, then wires the RecyclerView and builds the rich text. Tapping a row hands that
 * option's number to the callback. These are the same numbers ShareContent maps to share keys.
 */
package com.selvivex.ktv.social.share;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.ui.widget.decoration.ColorItemDecoration;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

public class ShareInviteFriendsView extends ShareViewParent {

    @BindView(R.id.rl_sharePlate)
    RecyclerView rlSharePlate;
    @BindView(R.id.tv_invite_desc)
    TextView tvInviteDesc;
    private SingleCallback<Integer> listener;

    /**
     * There is only a code constructor, and the framework calls onFinishInflate only after XML
     * inflation, so it is invoked by hand to inflate and bind the content.
     */
    public ShareInviteFriendsView(Context context) {
        super(context);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_share_invite_friends, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The options must be added before the adapter is attached, because the adapter reads the
     * option list directly for its count and entries.
     */
    public void setUp(SingleCallback<Integer> listener) {
        this.listener = listener;
        addShareOptions();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rlSharePlate.setLayoutManager(layoutManager);
        rlSharePlate.addItemDecoration(new ColorItemDecoration(15, R.color.transparent));
        rlSharePlate.setAdapter(new ShareItemAdapter(getContext()));

        String advise = LocaleUtils.getString(R.string.Share_Invite_Money_Illustrator);
        String click = LocaleUtils.getString(R.string.Share_Invite_Money_Click_Here);
        // The joined string is the advice, a space, then the click phrase. The click phrase is
        // passed again as the last argument to name the span that gets the gray colour and the
        // click handler.
        RichTextBuilder.from(advise.concat(" ").concat(click))
                .addClickableText(getResources().getColor(R.color.base_txt_gray3), true, new OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        // The page address is the CDN base joined with a path held in string
                        // resources.
                        String url = BaseApi.cdnUrl + getResources().getString(R.string.chuanxiao_url);
                        BrowserActivity.openBrowser(getContext(), url);
                    }
                }, click)
                .into(tvInviteDesc);
    }

    /**
     * Chain order is display order. Each number is what a tap reports, for example 9 for message
     * and 15 for more.
     */
    private void addShareOptions() {
        addOption(R.drawable.icon_feed_facebook, R.string.User_Profile_Facebook_Label, 1)
                .addOption(R.drawable.icon_feed_twitter, R.string.User_Profile_Twitter_Label, 2)
                .addOption(R.drawable.icon_share_message, R.string.Share_Msg_Lab, 9)
                .addOption(R.drawable.icon_share_emaill, R.string.Share_Email_Lab, 10)
                .addOption(R.drawable.icon_share_copy_link, R.string.User_Profile_CopyLink_Label, 3)
                .addOption(R.drawable.icon_share_copytext, R.string.Share_CopyText_Lab, 11)
                .addOption(R.drawable.icon_share_more, R.string.Feed_Activities_More_Button, 15);
    }

    /**
     * Reads the enclosing view's option list, so it shows whatever addShareOptions put there.
     */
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
            holder.bind(options.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty row instead of throwing.
            return options == null ? 0 : options.size();
        }
    }

    private class ShareItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private ShareOption item;

        private ShareItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the item so that a later click can report its id. Titles always get the same dark
         * colour.
         */
        public void bind(ShareOption item) {
            this.item = item;
            iconView.setImageResource(item.getIcon());
            titleView.setTextColor(getResources().getColor(R.color.selvivex_base_txt_black1));
            titleView.setText(item.getTitle());
        }

        @Override
        public void onClick(View v) {
            // Sends the option number to the callback given to setUp.
            listener.onCallback(item.getId());
        }
    }
}
