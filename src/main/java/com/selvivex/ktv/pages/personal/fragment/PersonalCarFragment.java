/*
 * Shows the user's own cars and then the cars for sale in a two-column grid, and lets the user
 * preview, equip, inspect and buy them. onViewReady sets up the grid, the adapter and the SVGA
 * view, then starts the first load. Each successful equip or purchase runs the same refresh, which
 * rebuilds the shared driveList and hands it to the adapter. showCarList sets each row's type on
 * DriveInfo, and the span lookup reads that type back, so the two must agree. The trial button and
 * the detail dialog play previews through playGiftSvga; the purchase button and the renewal button
 * open showBuyDialog, whose price rows call purchaseCar.
 */
package com.selvivex.ktv.pages.personal.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.SpotListDialog;
import com.selvivex.app.common.dialog.base.DialogAdapter;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.dialog.listener.DialogViewBinder;
import com.selvivex.app.common.dialog.listener.DialogViewClickListener;
import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.DriveCarListBean;
import com.selvivex.ktv.models.DriveGiftInfo;
import com.selvivex.ktv.models.DriveGiftPrice;
import com.selvivex.ktv.models.DriveInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity;
import com.selvivex.ktv.pages.personal.adapters.PersonalCarAdapter;
import com.selvivex.ktv.pages.register.auth.AuthHelper;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.ui.widget.decoration.SpacingItemDecoration;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SvgaCacheLoader;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;
import analytics.core.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's own cars above the cars on sale in the mall, and plays a car's SVGA animation
 * once on request. The empty SVGA callbacks are required by the SVGACallback interface and do nothing here.
 */
public class PersonalCarFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener, SVGACallback {


    /**
     * ButterKnife fills these views in createView, and unbinding in onDestroyView sets them back
     * to null.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.driverSvga)
    SVGAImageView driverSvga;
    /**
     * Set in createView and released in onDestroyView, so the bound views are only usable between
     * those two calls.
     */
    Unbinder unbinder;

    /**
     * The span lookup calls into this adapter; that works because it is assigned before setAdapter
     * gives the grid any rows to measure.
     */
    private HeaderFooterAdapter<DriveInfo> carAdapter;
    /**
     * Kept as a field so each load can tell it, through setHeaderCount, how many leading rows come
     * before the mall items.
     */
    private SpacingItemDecoration spacingDecoration;
    /**
     * Handle to the SVGA download in progress. It is disposed when a new preview starts or the
     * view is destroyed, because that load is not tied to the fragment lifecycle.
     */
    private ApiObserver<SVGAVideoEntity> svgaDisposable;

    public static PersonalCarFragment newInstance() {
        return new PersonalCarFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three annotated fields are bound here, so they are null before createView runs.
        View rootView = inflater.inflate(R.layout.fragment_car_mall, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Adds 5dip of horizontal padding on each side; the top and bottom stay at zero.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_5_dip), 0, getResources().getDimensionPixelSize(R.dimen.dimen_5_dip), 0);

        // Plays the animation once and clears the last frame when it stops, so the overlay leaves
        // nothing on screen.
        driverSvga.setLoops(1);
        driverSvga.setClearsAfterStop(true);
        driverSvga.setCallback(this);

        // Two spans, so a span size of 1 fills half a row and a span size of 2 fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // mall items take one column, every other row spans the full width
                int type = carAdapter.getItemViewType(i);
                // Example: with a placeholder row, the type 2 row and three mall items, the spans
                // are 2, 2, 1, 1, 1, so the third mall item sits alone on the last line.
                if (type == 1) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spacing values are 10dip, 5dip and 5dip.
        spacingDecoration = new SpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimen_10_dip),
                getResources().getDimensionPixelSize(R.dimen.dimen_5_dip),
                getResources().getDimensionPixelSize(R.dimen.dimen_5_dip));
        recyclerView.addItemDecoration(spacingDecoration);
        // Each callback gets the DriveInfo row that was tapped.
        carAdapter = new HeaderFooterAdapter<>(new PersonalCarAdapter(new ArrayList<>(), new PersonalCarAdapter.OnCarActionListener() {
            @Override
            public void onTrial(DriveInfo item) {
                Analytics.logEvent("car_trial_click", 1.0);
                // Only mall rows carry giftInfo, so placeholder and divider rows do nothing here.
                if (item.giftInfo != null) {
                    playGiftSvga(item.giftInfo.gift_svg_url);
                }
            }

            @Override
            public void onPurchase(DriveInfo item) {
                if (item.giftInfo != null) {
                    showBuyDialog(item.giftInfo);
                }
            }

            @Override
            public void onRootClick(DriveInfo item) {
                showCarDetail(item);
            }

            @Override
            public void onUseCar(DriveInfo item) {
                // Tapping a car that is already in use sends no request and logs no event.
                if (!item.isUsing()) {
                    Analytics.logEvent("car_use_click", 1.0);
                    useCar(item);
                }

            }
        }), recyclerView);
        recyclerView.setAdapter(carAdapter);
        // Calling onRefresh directly does not show the pull spinner, so it is switched on by hand
        // first.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The SVGA load is not bound to DESTROY_VIEW, so disposing it here is what keeps
        // onSvgaLoaded from touching a view that has been released.
        if (svgaDisposable != null) {
            svgaDisposable.dispose();
            svgaDisposable = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadCarList();
    }

    private void loadCarList() {
        ApiServices.partyRoomApi().getMixedDriveCars()
                .compose(RxUtils.schedulersTransformer())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiObserver<DriveCarListBean>() {
                    @Override
                    public void onNext(DriveCarListBean value) {
                        onCarListLoaded(value);
                    }

                    public void onCarListLoaded(DriveCarListBean carListBean) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A null body keeps the rows already shown and only stops the loading
                        // states.
                        if (carListBean == null) {
                            carAdapter.setLoading(false);
                            return;
                        }
                        // Rebuilds driveList in place before it is handed to the adapter.
                        showCarList(carListBean);
                        carAdapter.setData(driveList);
                        carAdapter.setLoading(false);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // Clears both loading indicators before the base observer handles the
                        // error.
                        carAdapter.setLoading(false);
                        mSwipeRefreshLayout.setRefreshing(false);
                        super.onApiError(error);
                    }
                });
    }

    private void useCar(DriveInfo info) {
        // This request is bound to the view lifecycle, so onComplete does not run after the view
        // has been destroyed.
        ApiServices.partyRoomApi().useDriveCar(info.id)
                .compose(RxUtils.completableSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Marks the row as in use locally, then reloads so the server's view of
                        // every car replaces it.
                        info.is_using = 1;
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }
                });
    }

    /**
     * Created on the first load and reused afterwards; showCarList is its only writer.
     */
    List<DriveInfo> driveList;

    private void showCarList(DriveCarListBean carListBean) {
        if (driveList == null) {
            driveList = new ArrayList<>();
        }
        // Cleared so that each load replaces the rows instead of adding to them.
        driveList.clear();
        List<DriveInfo> drives = carListBean.getUser_drives();
        if (!CheckUtils.isEmpty(drives)) {
            driveList.addAll(drives);
        } else {
            // With no owned cars, a type 3 placeholder row takes the place of the user section.
            DriveInfo info = new DriveInfo();
            info.type = 3;
            driveList.add(info);
        }
        // A type 2 row always closes the user section, whether or not the user owns a car.
        DriveInfo driveInfo = new DriveInfo();
        driveInfo.type = 2;
        driveList.add(driveInfo);
        // Counts every row before the mall items. Example: two owned cars give [car, car, type 2],
        // a header count of 3; no owned cars give [type 3, type 2], a header count of 2.
        spacingDecoration.setHeaderCount(driveList.size());
        List<DriveGiftInfo> giftInfos = carListBean.getMall_drives();
        if (!CheckUtils.isEmpty(giftInfos)) {
            for (DriveGiftInfo g : giftInfos) {
                DriveInfo item = new DriveInfo();
                item.giftInfo = g;
                item.type = 1;
                driveList.add(item);
            }
        }
    }

    private void playGiftSvga(String svgaUrl) {
        // An empty URL returns before the loading indicator is shown, so there is nothing to hide.
        if (TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        // The loading indicator stays up until onSvgaLoaded or onError hides it.
        showLoading();
        // Any earlier load is disposed before the handle is overwritten, so only the most recent
        // load is left for onDestroyView to dispose.
        if (svgaDisposable != null) {
            svgaDisposable.dispose();
        }
        svgaDisposable = SvgaCacheLoader.loadSvga(svgaUrl)
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver<SVGAVideoEntity>() {
                    @Override
                    public void onNext(SVGAVideoEntity value) {
                        onSvgaLoaded(value);
                    }

                    public void onSvgaLoaded(SVGAVideoEntity videoItem) {
                        hideLoading();
                        // Because setLoops(1) was called, startAnimation plays the animation once,
                        // and setClearsAfterStop removes it afterwards.
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        driverSvga.setImageDrawable(drawable);
                        driverSvga.startAnimation();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer report the error first, then hides the loading
                        // indicator.
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    private void showCarDetail(DriveInfo info) {
        // Placeholder and divider rows have no giftInfo, so tapping them opens no dialog.
        if (info == null || info.giftInfo == null) {
            return;
        }
        new SpotDialog.Builder(getFragmentManager())
                .setLayoutId(R.layout.dialog_car_detail)
                .setViewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder holder) {
                        ImageView imageView = (ImageView) holder.findView(R.id.iv_car);
                        ImageLoader.with(getActivity()).displayFitCenter(imageView, 0, info.giftInfo.imgurl);
                        TextView tvCar = (TextView) holder.findView(R.id.tv_car);
                        tvCar.setText(info.giftInfo.name);
                        TextView tvTimeValue = (TextView) holder.findView(R.id.tv_time);
                        // The times are multiplied by 1000L before formatting; the long literal
                        // makes the multiplication run in long arithmetic.
                        tvTimeValue.setText(LocaleUtils.getFormattedString(R.string.Car_Validity_Label,
                                DateTimeUtils.formatDate(info.startTime * 1000L) + "-" + DateTimeUtils.formatDate(info.expireTime * 1000L)));
                    }
                })
                .setClickViewIds(R.id.iv_close, R.id.tv_view, R.id.tv_renewal)
                .setListener(new DialogViewClickListener() {
                    @Override
                    public void onViewClick(DialogViewHolder holder, View view, SpotDialog dialog) {
                        // Close only falls through to the dismiss; view plays the preview and
                        // renewal reopens the price dialog.
                        switch (view.getId()) {
                            case R.id.iv_close:
                                break;
                            case R.id.tv_view:
                                playGiftSvga(info.giftInfo.gift_svg_url);
                                break;
                            case R.id.tv_renewal:
                                showBuyDialog(info.giftInfo);
                                break;
                        }
                        // Runs after every one of the three clicks, so the detail dialog always
                        // closes.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * 购买汽车
     */
    private void showBuyDialog(final DriveGiftInfo info) {
        if (info == null) {
            return;
        }
        final List<DriveGiftPrice> priceList = info.prices;
        // A car with no prices opens no purchase dialog.
        if (CheckUtils.isEmpty(priceList)) {
            return;
        }
        // The same image is shown in the dialog header for every price row.
        final String imgUrl = info.imgurl;
        new SpotListDialog.ListBuilder(getFragmentManager())
                .setRecyclerView(R.layout.dialog_car_buy,
                        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                .setItemDecoration(new DividerDecoration.Builder().setDividerHeight(15.0F)
                        .setIncludeEdge(true)
                        .setColor(R.color.transparent)
                        .build())
                .setListViewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder holder) {
                        ImageView imageView = (ImageView) holder.findView(R.id.iv_car);
                        ImageLoader.with(getActivity()).displayFitCenter(imageView, 0, imgUrl);
                    }
                })
                .setRecyclerViewId(R.id.recycler_view)
                .setAdapter(new DialogAdapter<DriveGiftPrice>(R.layout.item_car_price, priceList) {
                    @Override
                    protected void bindItem(DialogViewHolder holder, int position, DriveGiftPrice item) {
                        // The top line formats the total coins and days; the second line reuses
                        // the same label with the per-day coins and an empty string for the days.
                        holder.setText(R.id.tv_price, LocaleUtils.getFormattedString(R.string.Car_Price_Label, item.coins, item.days));
                        holder.setText(R.id.tv_price_desc, LocaleUtils.getFormattedString(R.string.Car_Price_Label, item.day_coins, ""));
                    }
                })
                .setItemClickListener(new DialogAdapter.ItemClickListener<DriveGiftPrice>() {
                    @Override
                    public void onItemClick(DialogViewHolder holder, int position, DriveGiftPrice item, SpotDialog dialog) {
                        // The dialog is dismissed before the purchase request starts, so a failure
                        // shows over the list instead of inside the dialog.
                        dialog.dismiss();
                        purchaseCar(item, info.gift_id);
                    }
                })
                .setStyleResId(R.style.ActionSheetAnimation)
                .setGravity(Gravity.BOTTOM)
                .setWidthPercent(1f)
                .build()
                .show();
    }

    private void purchaseCar(final DriveGiftPrice price, int giftId) {
        if (price == null) {
            return;
        }
        // A user id of zero or less means nobody is logged in; the login prompt is shown and no
        // request is sent.
        if (UserSessionManager.getCurrentUser().userId <= 0) {
            AuthHelper.showLogin();
            return;
        }
        // Hidden in onComplete or onApiError, whichever runs.
        showLoading();
        ApiServices.partyRoomApi().buyDriveCar(giftId, price.price_type)
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Analytics.logEvent("car_purchase_success", 1.0);
                        hideLoading();
                        ToastUtils.showShort(LocaleUtils.getString(R.string.SuperFan_Page_SuccessMsg));
                        // Reloads the list so the car just bought appears among the owned cars.
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        hideLoading();
                        // not enough coins: offer to recharge
                        if ("ERR_7004".equals(error.getErrorcode())) {
                            showRechargeDialog(error.getErrormsg());
                        } else {
                            // Any other error code goes to the base observer's handling.
                            super.onApiError(error);
                        }
                    }
                });
    }

    private void showRechargeDialog(String desc) {
        // Cancel only closes the dialog, while the recharge button closes it and opens the wallet.
        DialogUtils.showConfirm(getActivity(), desc, "", null,
                LocaleUtils.getString(R.string.Cancel_Button),
                LocaleUtils.getString(R.string.Play_Gift_Alert_Recharge),
                false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the wallet on its gold tab so the user can add coins.
                        PersonalWalletActivity.start(getActivity(), PersonalWalletActivity.goldTab);
                    }
                });
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onStep(int i, double v) {

    }
}
