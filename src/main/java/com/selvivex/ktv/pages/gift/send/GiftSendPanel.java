/*
 * Runs a bottom-sheet dialog that lists gifts, shows the coin balance and sends the tapped gift to
 * a target user, then reports the result to a GiftSendListener. sceneType selects the panel
 * controls and which of three send requests is used. Scene 1 sends with the list key as work
 * field, scene 2 sends in a session with a song id, and scene 4 sends in a room and needs a
 * positive target id. goldCoins holds -1 while the balance is unknown; taps are refused in that
 * state, and a successful send subtracts the price locally. The gift list is cached per key, and
 * onDestroy must be called to unregister from EventBus and dispose every pending request.
 */
package com.selvivex.ktv.pages.gift.send;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import analytics.core.Analytics;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.BuyGoldSuccessEvent;
import com.selvivex.ktv.event.ChangeGiftTargetEvent;
import com.selvivex.ktv.event.ShareDialogDismissEvent;
import com.selvivex.ktv.event.SongGiftSuccessEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.gift.model.Gift;
import com.selvivex.ktv.pages.gift.model.SendGiftResponse;
import com.selvivex.ktv.pages.gift.view.GiftListPanelView;
import com.selvivex.ktv.pages.main.activities.GiftRankActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity;
import com.selvivex.ktv.pages.personal.models.GoldPrice;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.MedalDialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftSendPanel {

    private final Dialog dialog;
    private final GiftListPanelView panelView;
    private final GiftSendListener listener;
    private final int sceneType;
    private Activity activity;
    private List<Gift> giftList;
    /**
     * Key of the list held in giftList; it is also passed to every send request, as room group id,
     * session field or work field depending on the scene.
     */
    private String listKey;
    /**
     * -1 means not loaded yet or invalidated. The recharge dialog sets this state, and
     * loadGoldPrice replaces it with the server value.
     */
    private int goldCoins = -1;
    /**
     * Last gift tapped, kept even when the tap sends nothing, so that onSongGiftSuccess can send
     * it once a song arrives.
     */
    private Gift pendingGift;
    private int targetUserId;
    private String workId;
    private CompositeDisposable disposables = new CompositeDisposable();


    private SingleCallback<Gift> giftClickHandler = new SingleCallback<Gift>() {
        @Override
        public void onCallback(Gift gift) {
            // Without a known balance the affordability test below would compare against -1, so
            // the tap only shows a loading hint and logs nothing.
            if (goldCoins == -1) {
                ToastUtils.showShort(R.string.Common_Loading_Tips);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("live_gift_name", gift.getName());
            Analytics.logEventWithParams("live_gift_hit", params);
            Analytics.logEvent("gift_send", 1d);
            // Stored before the super-fan and song-gift returns; those end the tap without a send
            // from here.
            pendingGift = gift;
            if (gift.isSuperFan()) return;

            if (gift.isSongGift()) {
                return;
            }
            // Free gifts skip the balance test. Example: with 50 coins, a 100-coin gift that is
            // not free opens the recharge dialog, while with 100 coins it is sent.
            if (gift.isFreeGift() || goldCoins >= gift.getCoins()) {
                sendGift(gift);
            } else {
                showRechargeDialog();
            }
        }
    };

    public GiftSendPanel(Activity activity, int type, GiftSendListener listener) {
        this.sceneType = type;
        this.activity = activity;
        this.listener = listener;

        panelView = new GiftListPanelView(this.activity);
        panelView.setGiftItemClickListener(giftClickHandler);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Scene 1 shows the rank entry, scene 2 hides the gift controls and scene 4 shows the
        // target picker; other values keep the default layout.
        if (sceneType == 1) {
            panelView.showGiftRank();
        } else if (sceneType == 2) {
            panelView.hideGiftControls();
        } else if (sceneType == 4) {
            panelView.showGiftWho();
        }
        // The rank page needs a list key, so taps before any list has been requested do nothing.
        panelView.getTvGiftRank().setOnClickListener(v -> {
            if (listKey != null) {
                GiftRankActivity.start(GiftSendPanel.this.activity, listKey);
            }
        });
        // Dismisses the panel before opening the wallet's gold tab; scene 1 also logs
        // gift_purchase.
        panelView.getTvRecharge().setOnClickListener(v -> {
            dismissDialog();
            Analytics.logEvent("gift_recharge", 1d);
            if (sceneType == 1) {
                Analytics.logEvent("gift_purchase", 1d);
            }
            PersonalWalletActivity.start(GiftSendPanel.this.activity, PersonalWalletActivity.goldTab);
        });
        panelView.getRlGiftWho().setOnClickListener(view -> EventBus.getDefault().post(new ChangeGiftTargetEvent()));
        dialog = DialogUtils.showBottomDialog(activity, panelView);
        // Stretches the dialog to the full screen width, with its height wrapping the panel.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);

        dialog.setOnCancelListener(dialog -> dialog.dismiss());
        // Every dismissal, whether by cancel or by dismissPanel, posts a ShareDialogDismissEvent
        // built with 2.
        dialog.setOnDismissListener(dialog -> {
            EventBus.getDefault().post(new ShareDialogDismissEvent(2));
        });
    }

    public void dismissPanel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * destroy the view
     */
    public void onDestroy() {
        dismissPanel();
        // EventBus keeps a registered subscriber reachable, so unregistering is required. Clearing
        // disposables cancels balance, list and send requests still in flight.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
    }

    private void loadGoldPrice() {
        ApiErrorHandlingObserver o = ApiServices.payApi().getGoldPrice()
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<GoldPrice>() {
                    @Override
                    public void onSuccess(GoldPrice goldPrice) {
                        applyGoldPrice(goldPrice);
                    }

                    public void applyGoldPrice(GoldPrice goldPrice) {
                        goldCoins = goldPrice.getGoldcoin();
                        panelView.setBalance(goldCoins);
                    }
                });
        disposables.add(o);
    }

    /**
     * Load gift list from server, and show it on panel
     */
    public void showPanel(String field, int targetUserid, String giftUser) {
        // Gift types are requested with 4 and two null arguments, and the list is loaded with no
        // work id.
        Single<ArrayList<Gift>> singleApiObserver = ApiServices.giftApi().getGiftTypes(4, null, null);
        loadGiftList(targetUserid, null, field, singleApiObserver);
        panelView.setGiftWho(giftUser);
    }

    /**
     * set target who would be gifted
     */
    public void setTarget(int targetUserid, String giftUser) {
        // Only the target and its label change; the list and balance are not reloaded.
        this.targetUserId = targetUserid;
        panelView.setGiftWho(giftUser);
    }

    /**
     * Load gift list from server, and show it on panel
     */
    private void loadGiftList(int targetUserid, String workId, String field, Single<ArrayList<Gift>> single) {
        // The same key with a non-empty cached list reuses that list instead of fetching again.
        // Only the target and workId are updated, and the balance is reloaded while unknown.
        if (field.equals(listKey) && giftList != null && !giftList.isEmpty()) {
            targetUserId = targetUserid;
            this.workId = workId;
            // The balance is fetched only while unknown, so a known value survives reopening the
            // panel.
            if (goldCoins == -1) {
                refreshGold();
            }
            panelView.refreshGifts();
            dialog.show();
            return;
        }

        targetUserId = targetUserid;
        this.workId = workId;
        // listKey switches before the request completes, so from now on decrementFreeCount
        // compares against the new key.
        listKey = field;

        if (goldCoins == -1) {
            refreshGold();
        }

        // The panel is emptied and shown at once, so the old list is not displayed while the new
        // one loads.
        panelView.setGifts(new ArrayList<>());
        dialog.show();

        // Super-fan gifts are stripped in doOnSuccess, before the scheduler transformer, so
        // giftList never holds them. Only onSuccess assigns giftList, so a failed request leaves
        // its earlier value in place.
        ApiErrorHandlingObserver o = single
                .doOnSuccess((Consumer<ArrayList<Gift>>) this::removeSuperFans)
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<ArrayList<Gift>>() {
                    @Override
                    public void onSuccess(ArrayList<Gift> gifts) {
                        updateGiftList(gifts);
                    }

                    public void updateGiftList(ArrayList<Gift> gifts) {
                        giftList = gifts;
                        panelView.setGifts(giftList);
                    }
                });
        disposables.add(o);

    }

    /**
     * Remove super fan gifts from the list
     */
    private void removeSuperFans(ArrayList<Gift> gifts) {
        // Iterator.remove allows deletion during the walk without a
        // ConcurrentModificationException.
        Iterator<Gift> iter = gifts.iterator();
        while (iter.hasNext()) {
            if (iter.next().isSuperFan()) {
                iter.remove();
            }
        }
    }

    private void refreshGold() {
        // Called only while goldCoins is -1, so the panel shows that unknown value until
        // loadGoldPrice fills it in.
        panelView.setBalance(-1);
        loadGoldPrice();
    }

    private void sendGift(Gift gift) {
        // Scene 2 passes -1 as the song id. Scene values other than 1, 2 and 4 send nothing.
        if (sceneType == 1) {
            sendGiftWithWork(gift, targetUserId, listKey);
        } else if (sceneType == 2) {
            sendSongGift(gift, targetUserId, listKey, -1);
        } else if (sceneType == 4) {
            // A target id of zero or below means nobody is chosen, so only a hint is shown.
            if (targetUserId <= 0) {
                ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Gift_No_Target_Tip));
            } else {
                sendGiftToUser(gift, listKey, targetUserId);
            }
        }
    }

    private void sendGiftToUser(Gift gift, String groupId, int targetUserId) {
        Single<SendGiftResponse> singleApiObserver = ApiServices.giftApi().giveGiftInRoom(groupId, targetUserId, gift);
        // This request is added to disposables, so onDestroy cancels it.
        ApiErrorHandlingObserver o = singleApiObserver.compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<SendGiftResponse>() {
                    @Override
                    public void onSuccess(SendGiftResponse sendGiftResponse) {
                        handleGiftResponse(sendGiftResponse);
                    }

                    public void handleGiftResponse(SendGiftResponse response) {
                        Gift targetGift = response.getGift();
                        // The price comes from the gift in the response, not the tapped gift.
                        // Example: a balance of 300 minus 120 shows 180.
                        deductCoins(targetGift.getCoins());
                        // groupId is the list key at send time, so the free count drops only if
                        // the panel has not switched lists since the request was made.
                        decrementFreeCount(groupId, targetGift);
                        if (panelView != null) {
                            panelView.setGifts(giftList);
                        }
                        listener.onGiftSent(response);
                        // This path passes false as an extra argument to the medal dialog; the
                        // other two send paths call the two-argument form.
                        if (response.getMedalinfo() != null) {
                            MedalDialogUtils.showMedalDialog(activity, response.getMedalinfo(), false);
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        handleSendError(e);
                    }
                });
        disposables.add(o);
    }


    private void sendSongGift(Gift gift, int targetUserId, String field, long songId) {
        Single<SendGiftResponse> singleApiObserver
                = ApiServices.giftApi().giveGiftInSession(field, gift, songId, targetUserId);

        // Added to disposables, just like sendGiftToUser.
        ApiErrorHandlingObserver o = singleApiObserver.compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<SendGiftResponse>() {
                    @Override
                    public void onSuccess(SendGiftResponse sendGiftResponse) {
                        handleSongGiftResponse(sendGiftResponse);
                    }

                    public void handleSongGiftResponse(SendGiftResponse response) {
                        Gift targetGift = response.getGift();
                        deductCoins(targetGift.getCoins());
                        decrementFreeCount(field, targetGift);

                        Map<String, String> params = new HashMap<>();
                        params.put("live_gift_name", targetGift.getName());
                        Analytics.logEventWithParams("live_gift_success", params);
                        // Songless sends carry -1, so live_sing_success is logged only when the
                        // response names a song.
                        if (response.getSongId() != -1) {
                            Analytics.logEvent("live_sing_success", 1d);
                        }

                        if (panelView != null) {
                            panelView.setGifts(giftList);
                        }
                        listener.onGiftSent(response);
                        if (response.getMedalinfo() != null) {
                            MedalDialogUtils.showMedalDialog(activity, response.getMedalinfo());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        handleSendError(e);
                    }
                });
        disposables.add(o);
    }

    private void sendGiftWithWork(Gift gift, int targetUserid, String field) {
        ApiErrorHandlingObserver o = ApiServices.giftApi()
                .giveGift(gift.getId(), targetUserid, field)
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<SendGiftResponse>() {
                    @Override
                    public void onSuccess(SendGiftResponse sendGiftResponse) {
                        handleWorkGiftResponse(sendGiftResponse);
                    }

                    public void handleWorkGiftResponse(SendGiftResponse response) {
                        Analytics.logEvent("gift_send_success", 1d);
                        // This path charges and decrements the tapped gift itself, because the
                        // response's gift is not read.
                        deductCoins(gift.getCoins());
                        decrementFreeCount(field, gift);
                        // The work field and target are written onto the response before it
                        // reaches the listener.
                        response.setWorkid(field);
                        response.setTargetId("" + targetUserid);
                        if (panelView != null) {
                            panelView.setGifts(giftList);
                        }
                        listener.onGiftSent(response);
                        if (response.getMedalinfo() != null) {
                            MedalDialogUtils.showMedalDialog(activity, response.getMedalinfo());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        handleSendError(e);
                    }
                });
        disposables.add(o);
    }

    private void decrementFreeCount(String field, Gift gift) {
        // Changes only a gift from the list now shown that still has free sends: freenum 3 becomes
        // 2, and 0 stays 0.
        if (field.equals(listKey) && gift.getFreenum() > 0) {
            gift.setFreenum(gift.getFreenum() - 1);
        }
    }

    private void deductCoins(int coins) {
        // Subtracts locally without refetching; 500 minus a 100-coin gift shows 400.
        goldCoins -= coins;
        panelView.setBalance(goldCoins);
    }

    private void handleSendError(ApiCommonError e) {
        Analytics.logEvent("gift_send_fail", 1d);
        // ERR_7004 opens the recharge dialog instead of a message. A network failure gets a fixed
        // localized text, and any other error shows the server's message.
        if ("ERR_7004".equals(e.getExceptionCode())) {
            showRechargeDialog();
        } else if (e.isNetError()) {
            listener.showError(LocaleUtils.getString(R.string.Network_Error_Label));
        } else {
            listener.showError(e.getErrormsg());
        }
    }

    private void showRechargeDialog() {
        DialogUtils.showConfirm(activity, LocaleUtils.getString(R.string.Play_Gift_Alert_Title), "",
                null,
                LocaleUtils.getString(R.string.Cancel_Button),
                LocaleUtils.getString(R.string.Play_Gift_Alert_Recharge),
                false,
                (dialog, which) -> {
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    // The balance is marked unknown, so taps show the loading hint until a reload
                    // happens, such as the one onBuyGoldSuccess starts.
                    goldCoins = -1;
                    // Scene 2 logs live_gift_hit; every other scene logs gift_fail_send_purchase.
                    String eventKey = sceneType == 2 ?
                            "live_gift_hit" : "gift_fail_send_purchase";
                    Analytics.logEvent(eventKey, 1d);
                    dialog.dismiss();
                    PersonalWalletActivity.start(activity, PersonalWalletActivity.goldTab);
                });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongGiftSuccess(SongGiftSuccessEvent event) {
        // Needs both a tapped gift and a song; the send uses the current target and list key, with
        // the song's id.
        if (pendingGift == null || event.getSong() == null) return;
        sendSongGift(pendingGift, targetUserId, listKey, event.getSong().getSongid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyGoldSuccess(BuyGoldSuccessEvent event) {
        if (panelView == null) return;
        // Reloads the balance after a purchase is reported on the bus, so later taps test against
        // the new amount.
        loadGoldPrice();
    }

    public interface GiftSendListener {
        void onGiftSent(SendGiftResponse response);

        void showError(String errorMessage);
    }
}
