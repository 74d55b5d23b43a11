/*
 * Lists gift, comment and reply notices in a load-more RecyclerView owned by NoticeListFragment.
 * Each row shows the actor's avatar and VIP mark. A gift row adds a gift image and an HTML title
 * with a relative time; any other row gets a coloured title built from nickname, label, song or
 * story name and time, plus the comment text. Taps log an analytics event, then hide or show the
 * fragment's reply box or open the actor's profile. A confirmed long press deletes the notice from
 * NoticeDao and from the list. The fragment's activity supplies inflation, colours and dialogs.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.database.NoticeDao;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.Notice;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.pages.personal.fragment.NoticeListFragment;
import com.selvivex.ktv.ui.widget.refresh.LoadMoreAdapter;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;

import java.util.List;

import analytics.core.Analytics;

public class NoticeAdapter extends LoadMoreAdapter<Notice> {

  /**
   * Its getActivity() is used for inflation, colours and dialogs, so the fragment needs an
   * activity while rows are created, bound or long-pressed.
   */
  private NoticeListFragment fragment;

  public NoticeAdapter(NoticeListFragment fragment, List<Notice> list, RecyclerView recyclerView) {
    super(list,recyclerView);
    this.fragment = fragment;
  }

  @Override
  protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
    NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
    viewHolder.bindNotice(getItem(position));
  }

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_notice, parent, false);
    return new NoticeViewHolder(view);
  }


  private class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ImageView userIcon;
    private ImageView giftIcon;
    private ImageView vipIcon;
    TextView titleTv;
    TextView contentTv;
    private Notice notice;

    NoticeViewHolder(View itemView) {
      super(itemView);
      userIcon = itemView.findViewById(R.id.reply_user_icon_iv);
      giftIcon = itemView.findViewById(R.id.reply_gift_iv);
      vipIcon = itemView.findViewById(R.id.reply_user_v_iv);
      titleTv = itemView.findViewById(R.id.reply_title_tv);
      contentTv = itemView.findViewById(R.id.reply_content_tv);
      itemView.findViewById(R.id.reply_user_icon_iv).setOnClickListener(this);
      itemView.findViewById(R.id.reply_tv).setOnClickListener(this);
      itemView.findViewById(R.id.reply_root_rl).setOnClickListener(this);
      itemView.findViewById(R.id.reply_root_rl).setOnLongClickListener(this);
    }

    private void bindNotice(Notice notice) {
      this.notice = notice;
      // The avatar loads at TINY size, with img_head_small as the default image.
      ImageLoader.with(fragment)
          .displayDefault(userIcon, R.drawable.img_head_small, ImageResize.TINY.resize(notice.getHeadphoto()));
      SpannableStringBuilder builder = new SpannableStringBuilder();
      vipIcon.setVisibility(notice.isVip() ? View.VISIBLE : View.GONE);

      String desc;
      // The gift title string goes through Html.fromHtml, so the text from buildDescFontText is
      // read as markup. The comment text view is hidden.
      if (notice.isGift()) {
        giftIcon.setVisibility(View.VISIBLE);
        contentTv.setVisibility(View.GONE);
        ImageLoader.with(fragment).displayNoTransform(giftIcon, 0, notice.getGift_photo());
        String time = DateTimeUtils.formatRelativeTime(notice.getAddtime());
        builder.append(StringUtils.buildDescFontText(notice.getDescBean()))
            .append(LocaleUtils.getString(R.string.space_str))
            .append(time);
        titleTv.setText(Html.fromHtml(builder.toString()));
      } else {
        // An is_reply value of "0" picks the comment label; any other value picks the reply label.
        desc = LocaleUtils.getString(notice.getIs_reply().equals("0") ?
            R.string.Me_Notice_Comment_Label : R.string.Me_Notice_Reply_Label);
        giftIcon.setVisibility(View.GONE);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(StringUtils.buildDescHtml(notice.getDescBean()));
        String songName = "";
        // For a user work, the song name comes from workinfo's songname, falling back to the
        // song's own name when blank. It stays empty if workinfo is null. Notices that are not
        // user works show the story label instead.
        if (notice.isUserwork()) {
          if (notice.getWorkinfo() != null) {
            songName = notice.getWorkinfo().getSongname();
            if (StringUtils.isBlank(songName) && notice.getWorkinfo().getSong() != null) {
              songName = notice.getWorkinfo().getSong().getName();
            }
          }
        } else {
          songName = LocaleUtils.getString(R.string.Me_Notice_Story);
        }

        String time = DateTimeUtils.formatRelativeTime(notice.getAddtime());
        builder.append(notice.getNickname())
            .append(LocaleUtils.getString(R.string.space_str))
            .append(desc)
            .append(LocaleUtils.getString(R.string.space_str))
            .append(songName)
            .append(LocaleUtils.getString(R.string.space_str))
            .append(time);
        // Highlight the nickname and the part between the label and the time
        int endNickname = notice.getNickname().length();
        builder.setSpan(new ForegroundColorSpan(fragment.getActivity().getResources().getColor(R.color.selvivex_base_txt_black1)), 0, endNickname, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example, assuming space_str is one space: nickname "Ann", desc "replied", songName "Hi"
        // and time "1h" give "Ann replied Hi 1h" (length 17). Then endNickname is 3, startSongname
        // is 3+1+7=11 (the space before "Hi"), and endSongname is 17-2=15, so the second span
        // covers " Hi ", spaces included.
        int startSongname = notice.getNickname().length() + LocaleUtils.getString(R.string.space_str).length() + desc.length();
        int endSongname = builder.length() - time.length();
        builder.setSpan(new ForegroundColorSpan(fragment.getActivity().getResources().getColor(R.color.selvivex_base_txt_black1)), startSongname, endSongname, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The builder is set directly rather than through Html, so the colour spans are kept.
        titleTv.setText(builder);
      }
    }

    @Override
    public void onClick(View v) {
      // Ignores taps on a holder that has not been bound yet.
      if (CheckUtils.isNull(notice)) return;
      switch (v.getId()) {
        case R.id.reply_root_rl:
          if (notice.isGift()) {
            Analytics.logEvent("Me_gifts_play", 1D);
          } else {
            Analytics.logEvent("Me_comments_play", 1D);
          }
          // A tap on the row body only logs the event and hides the reply box; story notices
          // return here.
          fragment.hideReplyBox();
          if (notice.isStory()) {
            return;
          }
          break;
        case R.id.reply_user_icon_iv:
          if (notice.isGift()) {
            Analytics.logEvent("Me_gifts_profile", 1D);
          } else {
            Analytics.logEvent("Me_comments_profile", 1D);
          }
          fragment.hideReplyBox();
          if(notice.isGift()){
            AnalyticsEvents.setAppVersion("UserGiftPage");
          }else{
            AnalyticsEvents.setAppVersion("CommentPage");
          }
          // Opens the profile of the user who caused the notice, after recording the page name
          // through AnalyticsEvents.setAppVersion.
          PersonalPageActivity.launcher.start(fragment.getActivity(), notice.getActionuserid());
          break;
        case R.id.reply_tv:
          if (notice.isGift()) {
            Analytics.logEvent("Me_gifts_reply", 1D);
          } else {
            Analytics.logEvent("Me_comments_reply", 1D);
          }
          // Hands this notice to the fragment, which opens the reply box for it.
          fragment.showReplyBox(notice);
          break;
      }
    }

    @Override
    public boolean onLongClick(View v) {
      DialogUtils.showConfirm(fragment.getActivity(), fragment.getActivity().getString(R.string.Common_Waring_confirm_msg), "", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Deletes from the local database before removing the row. It uses the holder's notice
          // at the moment the confirm button is pressed.
          NoticeDao.getInstance().deleteNotice(notice.getNoticeid());
          removeItem(notice);
          if (notice.isGift()) {
            Analytics.logEvent("Me_gifts_delete", 1D);
          } else {
            Analytics.logEvent("Me_comments_delete", 1D);
          }
        }
      }, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      // Consumes the long press, so the row's click handler does not also run.
      return true;
    }
  }
}
