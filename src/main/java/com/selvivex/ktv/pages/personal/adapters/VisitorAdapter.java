/*
 * Lists profile visitors in a load-more RecyclerView, with each visitor's avatar, nickname with
 * VIP and level marks, and visit time. A tap logs an event and opens that visitor's profile. A
 * long press passes the visitor to an optional SingleCallback set by the owner.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.refresh.LoadMoreAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

import analytics.core.Analytics;

public class VisitorAdapter extends LoadMoreAdapter<SimpleUserInfo> {
  private Activity activity;
  /**
   * Optional; while it is null, long presses are consumed but do nothing.
   */
  private SingleCallback<SimpleUserInfo> listener;

  public VisitorAdapter(Activity activity, List<SimpleUserInfo> users, RecyclerView recyclerView) {
    super(users, recyclerView);
    this.activity = activity;
  }

  public void setListener(SingleCallback<SimpleUserInfo> listener) {
    this.listener = listener;
  }

  @Override
  protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    VisitorViewHolder viewHolder = (VisitorViewHolder) holder;
    viewHolder.bindUser(getItem(position));
  }

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    // Inflates with the parent's context, not the stored activity.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.personal_list_item_visitor, parent, false);
    return new VisitorViewHolder(view);
  }

  private class VisitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View.OnLongClickListener {
    private ImageView userIcon;
    private RelativeLayout itemLayout;
    private final NicknameView nicknameView;
    private TextView visitTimeTv;
    private SimpleUserInfo user;

    VisitorViewHolder(View itemView) {
      super(itemView);
      nicknameView = itemView.findViewById(R.id.nicknameView);
      userIcon = itemView.findViewById(R.id.personal_item_visitor_user_icon_iv);
      visitTimeTv = itemView.findViewById(R.id.personal_visitor_time_tv);
      itemLayout = itemView.findViewById(R.id.personal_item_visitor_rl);
      itemLayout.setOnClickListener(this);
      itemLayout.setOnLongClickListener(this);
    }

    private void bindUser(SimpleUserInfo user) {
      this.user = user;
      // The stored activity drives the image load; the avatar loads at TINY size with a default
      // head image.
      ImageLoader.with(activity).displayDefault(userIcon, R.drawable.img_head_small,
          ImageResize.TINY.resize(user.getHeadPhoto()));
      // The visit time is shown exactly as the model's string.
      visitTimeTv.setText(user.getVisit_time());
      nicknameView.setUserInfo(user.getNickName(), user.getVip(), user.getUserLevel());
    }

    @Override
    public void onClick(View v) {
      Analytics.logEvent("Me_visitors_profile", 1D);
      // Records the page name through AnalyticsEvents.setAppVersion before the profile opens.
      AnalyticsEvents.setAppVersion("VisitorPage");
      PersonalPageActivity.launcher.start(getContext(), user.getUserId());
    }

    @Override
    public boolean onLongClick(View v) {
      // Both checks matter: the listener is optional, and the holder may not be bound yet.
      if (listener != null && user != null) {
        listener.onCallback(user);
      }
      // Returns true in every case, so a long press never also triggers onClick.
      return true;
    }
  }
}
