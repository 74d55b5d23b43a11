/*
 * Binds the views of BaseRoomMainActivity's layout to the activity's fields and releases them
 * again. The constructor looks up each view by resource id under the given root view and assigns
 * it to the matching field on the activity. unbind sets every one of those fields back to null. An
 * instance binds once and can be unbound once: the target reference is its only state, and
 * clearing that reference marks the bindings as released.
 */
package com.selvivex.ktv.liveRoom.pages.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.live.publisher.view.VideoPickerFilterView;
import com.selvivex.ktv.liveRoom.view.RoomLevelProcessView;
import com.selvivex.ktv.pages.gift.DriverAnimView;
import com.selvivex.ktv.pages.gift.GlobalGiftView;
import com.selvivex.ktv.pages.gift.SmallGiftView;
import com.selvivex.ktv.pages.gift.view.UserSendGiftView;
import com.selvivex.ktv.pages.player.widget.FloatAdView;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.ktv.ui.widget.CircleWaveProgressView;
import com.selvivex.sing.R;

public class BaseRoomMainActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; it is null afterwards, which is how a second unbind
   * is detected.
   */
  private BaseRoomMainActivity target;

  /**
   * source is the root view searched for every id and must contain all of them. Each lookup here
   * is required rather than optional, so a missing or wrongly typed view fails during construction
   * instead of leaving a null field.
   */
  public BaseRoomMainActivity_ViewBinding(BaseRoomMainActivity target, View source) {
    this.target = target;

    // The string argument names the field only for the error message produced when the lookup
    // fails.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_roomId, "field 'tvRoomId'", TextView.class);
    target.ivRoomCover = Utils.findRequiredViewAsType(source, R.id.iv_roomCover, "field 'ivRoomCover'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvRoomPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_roomPeopleCount, "field 'tvRoomPeopleCount'", TextView.class);
    target.tvRoomPeopleLabel = Utils.findRequiredViewAsType(source, R.id.tv_roomPeopleLabel, "field 'tvRoomPeopleLabel'", TextView.class);
    target.ivActionShare = Utils.findRequiredViewAsType(source, R.id.iv_actionShare, "field 'ivActionShare'", ImageView.class);
    target.ivActionGame = Utils.findRequiredViewAsType(source, R.id.iv_actionGame, "field 'ivActionGame'", ImageView.class);
    target.ivActionGift = Utils.findRequiredViewAsType(source, R.id.iv_actionGift, "field 'ivActionGift'", ImageView.class);
    target.ivActionChat = Utils.findRequiredViewAsType(source, R.id.iv_actionChat, "field 'ivActionChat'", ImageView.class);
    target.ivActionMore = Utils.findRequiredViewAsType(source, R.id.iv_actionMore, "field 'ivActionMore'", ImageView.class);
    target.ivRequestLineMic = Utils.findRequiredViewAsType(source, R.id.iv_requestLineMic, "field 'ivRequestLineMic'", ImageView.class);
    // No link between the pager and the tabs is made here; this binding only assigns fields.
    target.screenViewPager = Utils.findRequiredViewAsType(source, R.id.screenViewPager, "field 'screenViewPager'", ViewPager.class);
    target.chatTabs = Utils.findRequiredViewAsType(source, R.id.chatTabs, "field 'chatTabs'", TabLayout.class);
    target.tvSaveMvFilter = Utils.findRequiredViewAsType(source, R.id.tv_saveMvFilter, "field 'tvSaveMvFilter'", TextView.class);
    target.ivMvFilterMask = Utils.findRequiredViewAsType(source, R.id.iv_mvFilterMask, "field 'ivMvFilterMask'", ImageView.class);
    target.mvFilterView = Utils.findRequiredViewAsType(source, R.id.mvFilterView, "field 'mvFilterView'", VideoPickerFilterView.class);
    target.songDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.songDownloadProgressView, "field 'songDownloadProgressView'", CircleWaveProgressView.class);
    target.tvCancelDownload = Utils.findRequiredViewAsType(source, R.id.tv_cancelDownload, "field 'tvCancelDownload'", TextView.class);
    target.userSendGiftView = Utils.findRequiredViewAsType(source, R.id.userSendGiftView, "field 'userSendGiftView'", UserSendGiftView.class);
    target.smallGiftView = Utils.findRequiredViewAsType(source, R.id.smallGiftView, "field 'smallGiftView'", SmallGiftView.class);
    target.globalGiftView = Utils.findRequiredViewAsType(source, R.id.globalGiftView, "field 'globalGiftView'", GlobalGiftView.class);
    target.driverAnimView = Utils.findRequiredViewAsType(source, R.id.driverAnimView, "field 'driverAnimView'", DriverAnimView.class);
    target.icDrawer = Utils.findRequiredViewAsType(source, R.id.ic_drawer, "field 'icDrawer'", ImageView.class);
    target.floatAdView = Utils.findRequiredViewAsType(source, R.id.floatAdView, "field 'floatAdView'", FloatAdView.class);
    target.roomLevelView = Utils.findRequiredViewAsType(source, R.id.roomLevelView, "field 'roomLevelView'", RoomLevelProcessView.class);
    // Unlike the other lookups, this one takes no class, so the view is assigned without a type
    // check against an expected widget class.
    target.tvTipShare = Utils.findRequiredView(source, R.id.tv_tipsShare, "field 'tvTipShare'");
    // The three ViewStub fields receive the stubs themselves, not the layouts they would inflate.
    target.vsCommon = Utils.findRequiredViewAsType(source, R.id.vs_common, "field 'vsCommon'", ViewStub.class);
    target.vsRct = Utils.findRequiredViewAsType(source, R.id.vs_rct, "field 'vsRct'", ViewStub.class);
    target.vsHostMic = Utils.findRequiredViewAsType(source, R.id.vs_hostmic, "field 'vsHostMic'", ViewStub.class);
    target.ivSilent = Utils.findRequiredViewAsType(source, R.id.iv_silent, "field 'ivSilent'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // Last field bound; unbind clears the same set of fields, so a field added here needs a
    // matching null assignment there.
    target.privateChatNum = Utils.findRequiredViewAsType(source, R.id.privateChatNum, "field 'privateChatNum'", BadgeView.class);
  }

  /**
   * Releases every view reference bound in the constructor; a second call throws.
   */
  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared before the per-field nulling below.
    BaseRoomMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the instance is marked released at once and any
    // repeated call fails at the check above.
    this.target = null;

    // Same fields in the same order as the constructor; nothing else on the activity is touched.
    target.drawerLayout = null;
    target.tvRoomId = null;
    target.ivRoomCover = null;
    target.ivClose = null;
    target.tvRoomPeopleCount = null;
    target.tvRoomPeopleLabel = null;
    target.ivActionShare = null;
    target.ivActionGame = null;
    target.ivActionGift = null;
    target.ivActionChat = null;
    target.ivActionMore = null;
    target.ivRequestLineMic = null;
    target.screenViewPager = null;
    target.chatTabs = null;
    target.tvSaveMvFilter = null;
    target.ivMvFilterMask = null;
    target.mvFilterView = null;
    target.songDownloadProgressView = null;
    target.tvCancelDownload = null;
    target.userSendGiftView = null;
    target.smallGiftView = null;
    target.globalGiftView = null;
    target.driverAnimView = null;
    target.icDrawer = null;
    target.floatAdView = null;
    target.roomLevelView = null;
    target.tvTipShare = null;
    target.vsCommon = null;
    target.vsRct = null;
    target.vsHostMic = null;
    target.ivSilent = null;
    target.ivBg = null;
    // After this, reading any of these fields on the activity yields null until a new binding is
    // created.
    target.privateChatNum = null;
  }
}
