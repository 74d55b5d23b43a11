/*
 * Shows a list of users in a RecyclerView, each row drawn by PersonalItemViewHolder. From a row
 * the user can follow, unfollow or open a profile, and when listType is 2 can also remove a user
 * from the blacklist after a confirm dialog. Every holder reads the adapter's listType and userId,
 * which choose the analytics events and the row flags. Relation requests go through
 * ApiServices.userRelationApi() on the RxUtils schedulers and are kept in one CompositeDisposable.
 * On success, a follow change updates the shared SimpleUserInfo, posts a FollowChangedEvent and
 * redraws the list.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.pages.personal.views.PersonalItemViewHolder;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.disposables.CompositeDisposable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import analytics.core.Analytics;

public class FansAdapter extends BaseRecyclerAdapter<SimpleUserInfo> {
  /**
   * Holds every pending relation request from any row. After clearRequests it still accepts new
   * requests.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Picks row behaviour: 0 and 1 choose which profile-open events are logged, and 2 adds the
   * long-press unblock. It is also passed to PersonalItemViewHolder.bind as two flags.
   */
  private int listType;
  /**
   * Compared with the logged-in user's id to choose between the "Me"/"Myprofile" events and the
   * "otherprofile" events.
   */
  private int userId;

  public FansAdapter(List<SimpleUserInfo> items) {
    super(items);
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new FanViewHolder(view);
  }

  /**
   * Set this before any rows are created, because FanViewHolder reads listType in its constructor
   * to decide whether to attach the long-click listener.
   */
  public void setListType(int listType) {
    this.listType = listType;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
    ((FanViewHolder) vh).bindUser(getItem(i));
  }

  /**
   * Disposes all pending requests, so their onComplete callbacks no longer run.
   */
  public void clearRequests() {
    disposables.clear();
  }

  @Override
  protected int getItemLayoutId(int viewType) {
    return R.layout.personal_list_item_fans;
  }

  private class FanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View.OnLongClickListener {
    private final PersonalItemViewHolder userView;
    private SimpleUserInfo user;

    FanViewHolder(View view) {
      super(view);
      userView = new PersonalItemViewHolder(view);
      userView.getFansLayout().setOnClickListener(this);
      userView.getFollowView().setOnClickListener(this);
      // The long press is wired only here, so a holder created while listType was not 2 never gets
      // it, even if listType changes later.
      if (listType == 2) {
        userView.getFansLayout().setOnLongClickListener(this);
      }
    }

    private void bindUser(SimpleUserInfo user) {
      this.user = user;
      // The second flag is true for listType 2 and the third for listType 0.
      userView.bind(user, listType == 2, listType == 0);
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.personal_fans_follow_iv:
          // Toggles the relation based on the cached isFollowed state of this row's user.
          if (!user.isFollowed()) {
            follow();
          } else {
            unfollow();
          }
          break;
        case R.id.personal_item_fans_rl:
          // Three cases pick the event name: the owner is the current user and the channel is
          // "MinePage", the owner is the current user on any other channel, or the owner is
          // someone else.
          if (listType == 1) {
            if (userId == UserSessionManager.getCurrentUser().getUserId()) {
              if("MinePage".equals(AnalyticsEvents.getChannel())){
                Analytics.logEvent("Me_following_profile", 1D);
              }else{
                Analytics.logEvent("Myprofile_following_profile", 1D);
              }
            } else {
              Analytics.logEvent("otherprofile_following_profile", 1D);
            }
            // Records the page name through AnalyticsEvents.setAppVersion before the profile
            // opens.
            AnalyticsEvents.setAppVersion("FollowPage");
          } else if (listType == 0) {
            if (userId == UserSessionManager.getCurrentUser().getUserId()) {
              if("MinePage".equals(AnalyticsEvents.getChannel())){
                Analytics.logEvent("Me_fans_profile", 1D);
              }else{
                Analytics.logEvent("Myprofile_fans_profile", 1D);
              }
            } else {
              Analytics.logEvent("otherprofile_fans_profile", 1D);
            }

            AnalyticsEvents.setAppVersion("FanUserListPage");
          }
          // Every listType, including 2, ends here by opening the tapped user's profile.
          PersonalPageActivity.launcher.start(getContext(), user.getUserId());
          break;
      }
    }

    @Override
    public boolean onLongClick(View view) {
      confirmUnblock();
      // Returning true consumes the long press, so the click handler on the same view does not
      // also run.
      return true;
    }

    private void follow() {
      if (listType == 0) {
        Analytics.logEvent("Me_fans_follow", 1D);
      }
      // Kept in a local because a recycled holder may be rebound to another user before the
      // request completes.
      final SimpleUserInfo target = user;
      disposables.add(ApiServices.userRelationApi().followUser(target.getUserId())
          .compose(RxUtils.completableSchedulers())
          .subscribeWith(new ApiCompletableObserver() {
            @Override
            public void onComplete() {
              // Posts status 1 for other listeners, marks the local model as followed, then
              // redraws every row so the follow icon refreshes.
              EventBus.getDefault().post(new FollowChangedEvent(target.getUserId(), 1));
              target.setIsFollowed(1);
              notifyDataSetChanged();
            }
          }));
    }

    private void unfollow() {
      final SimpleUserInfo target = user;
      disposables.add(ApiServices.userRelationApi().cancelFollow(target.getUserId())
          .compose(RxUtils.completableSchedulers())
          .subscribeWith(new ApiCompletableObserver() {
            @Override
            public void onComplete() {
              // Mirrors follow: posts status 0 and marks the model as not followed.
              EventBus.getDefault().post(new FollowChangedEvent(target.getUserId(), 0));
              target.setIsFollowed(0);
              notifyDataSetChanged();
            }
          }));
    }

    private void confirmUnblock() {
      DialogUtils.showConfirm(getContext(),
          LocaleUtils.getString(R.string.Live_Message_UnBlock_User_Tip), "",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Guards against a holder that has not been bound yet.
              if (user == null) return;
              final SimpleUserInfo target = user;
              disposables.add(ApiServices.userRelationApi().removeFromBlacklist(target.getUserId(), "")
                  .compose(RxUtils.completableSchedulers())
                  .subscribeWith(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                      // The row is dropped from the adapter's list only after the server call
                      // succeeds.
                      removeItem(target);
                    }
                  }));
            }
          }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Cancel only closes the dialog and sends nothing.
              dialog.dismiss();
            }
          });
    }

    private Context getContext() {
      return itemView.getContext();
    }
  }

}
