/*
 * Shows the dialog for buying a party room with coins. On open it loads a coin count; on buy it
 * compares that count with the server-configured price. Too few coins leads to a recharge prompt,
 * and enough coins sends the purchase request. The outcome is reported as a Boolean on an optional
 * PublishSubject: true once a purchase succeeds, false if the dialog is dismissed without one. A
 * posted BuyGoldSuccessEvent reloads the coin count while the dialog is showing, so a recharge
 * started from the prompt counts without reopening the dialog.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.content.DialogInterface;
import android.view.View;

import com.selvivex.app.common.dialog.base.SelvivexBaseDialogFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.BuyGoldSuccessEvent;
import com.selvivex.ktv.event.RoomBoughtEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.gift.model.SendGiftResponse;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity;
import com.selvivex.ktv.pages.personal.models.GoldPrice;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买派对.
 */

public class LiveRoomBuyDialogFragment extends SelvivexBaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; when unset, purchases still post RoomBoughtEvent, but no result is emitted.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> resultSubject;

    /**
     * Set before the dialog is dismissed after a purchase, so onDismiss does not also emit false.
     */
    private boolean purchased;

    /**
     * -1 marks that the coin count has not loaded yet; each successful load replaces it with
     * getGoldcoin.
     */
    private int goldCoins = -1;

    public void setResultSubject(io.reactivex.subjects.PublishSubject<Boolean> resultSubject) {
        this.resultSubject = resultSubject;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_buy;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    protected void initViews(View view) {
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a repeated initViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadGoldPrice();

        view.findViewById(R.id.tv_buy_coins).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_upgrade_level).setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Emits false on every dismissal that did not follow a reported purchase.
        if (resultSubject != null && !purchased) {
            resultSubject.onNext(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                getDialog().dismiss();
                break;
            case R.id.tv_buy_coins:
                // Tapping buy before the coin count arrives only shows a loading toast.
                if (goldCoins == -1) {
                    ToastUtils.showShort(R.string.Common_Loading_Tips);
                    return;
                }
                // Example: with 50 coins and a configured price of 100, the recharge prompt
                // appears; with 100 or more, the purchase request is sent.
                if (goldCoins < LiveApplication.serverConfig.getPartyBuyCoin()) {
                    showRechargeAlert();
                } else {
                    purchaseCoins();
                }
                break;
            case R.id.tv_upgrade_level:
                BrowserActivity.openBrowser(getActivity(), BaseApi.cdnUrl + LocaleUtils.getString(R.string.level_url)
                        );
        }
    }

    private void purchaseCoins() {
        ApiServices.partyRoomApi().buyPartyRoom().compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onPurchaseSuccess((SendGiftResponse)o);
                    }

                    public void onPurchaseSuccess(SendGiftResponse r) {
                        ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Buy_Success));
                        EventBus.getDefault().post(new RoomBoughtEvent(r));
                        finishWithResult();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // Error code "ERR_7004" opens the recharge prompt, and "INFO_1813" is
                        // handled like a purchase with no response body. In every case the base
                        // handler then runs as well.
                        if ("ERR_7004".equals(error.getExceptionCode())) {
                            showRechargeAlert();
                        } else if ("INFO_1813".equals(error.getExceptionCode())){
                            EventBus.getDefault().post(new RoomBoughtEvent(null));
                            finishWithResult();
                        }
                        super.onApiError(error);
                    }
                });
    }

    private void finishWithResult() {
        if (resultSubject != null) {
            // The flag is set only when a subject exists; without one, onDismiss has nothing to
            // emit.
            resultSubject.onNext(true);
            purchased = true;
        }
        getDialog().dismiss();
    }

    private void loadGoldPrice() {
        ApiServices.payApi().getGoldPrice().compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onGoldPrice((GoldPrice) o);
                    }

                    public void onGoldPrice(GoldPrice g) {
                        goldCoins = g.getGoldcoin();

                    }
                });
    }

    private void showRechargeAlert() {
        DialogUtils.showConfirm(getActivity(),
                LocaleUtils.getString(R.string.Play_Gift_Alert_Title),
                "", null,
                LocaleUtils.getString(R.string.Cancel_Button),
                LocaleUtils.getString(R.string.Play_Gift_Alert_Recharge),
                false,
                (dialog, i) -> dismissDialog(dialog, i),
                (dialog, i) -> onRechargeClick(dialog, i)
                );
    }

    private static void dismissDialog(DialogInterface dialog, int i){
        dialog.dismiss();
    }

    private void onRechargeClick(DialogInterface dialog, int i){
        dialog.dismiss();
        PersonalWalletActivity.start(getActivity(), PersonalWalletActivity.goldTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyGoldSuccess(BuyGoldSuccessEvent event) {
        // Skips the reload when the dialog is not showing.
        if (getDialog() == null || !getDialog().isShowing()) {
            return;
        }
        loadGoldPrice();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }
}
