/*
 * Shows coupon lists in two modes: a plain list of the user's own coupons, or a selectable list
 * for a purchase where a tap returns the choice to the host screen. The three factory methods
 * store the mode, the goods or cart data and the current coupon id in arguments, and onViewReady
 * reads them back before the first load. loadCoupons picks one of three endpoints from the mode
 * and carIds. The two showCouponList overloads stop the spinner and fill the adapter. Choosing or
 * clearing a coupon ends a BuySelectCouponActivity host through finishWithCoupon, where id -1
 * means no coupon.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.models.GoodsCouponListBean;
import com.selvivex.ktv.pages.buy.activity.BuySelectCouponActivity;
import com.selvivex.ktv.pages.buy.adapter.CouponAdapter;
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys are shared by the factory methods, which write them, and onViewReady, which
     * reads them back, so both sides must keep using the same names.
     */
    public static String goodsNumKey = "goods_num";
    public static String skuIdKey = "sku_id";
    public static String couponIdKey = "coupon_id";
    public static String carIdsKey = "car_ids";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    @BindView(R.id.tv_unselect)
    TextView tvUnselect;
    private HeaderFooterAdapter<GoodsCoupon> listAdapter;
    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Id of the coupon already applied to the order; showCouponList marks the available coupon
     * with this id as selected. It stays 0 when the argument is absent.
     */
    int couponId;
    int goodsNum;
    int skuId;
    int goodsId;

    /**
     * Key of the selection-mode flag, which is set by every factory method.
     */
    private static String selectFlagKey = "isSelet";
    /**
     * Sets only the mode flag, so goodsId, goodsNum and skuId read back as 0 and carIds as null;
     * in select mode loadCoupons then calls pickCoupons(0, 0, 0).
     */
    public static Fragment newInstanceSelectable(boolean isSelect) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(selectFlagKey, isSelect);
        fragment.setArguments(bundle);
        return fragment;
    }
    boolean selectMode;

    /**
     * Factory for choosing a coupon for one goods item. The goods id goes under the literal key
     * "goodsid", and onViewReady reads it back with the same literal.
     */
    public static Fragment newInstance(boolean isSelect, int goodsId, int num, int skuId, int couponId) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(selectFlagKey, isSelect);
        bundle.putInt("goodsid", goodsId);
        bundle.putInt(goodsNumKey, num);
        bundle.putInt(skuIdKey, skuId);
        bundle.putInt(couponIdKey, couponId);
        fragment.setArguments(bundle);
        return fragment;
    }

    String carIds;

    /**
     * Factory for a cart checkout that always turns on select mode; a non-empty carIds sends
     * loadCoupons to loadCouponsByCars instead of pickCoupons.
     */
    public static Fragment newInstanceForCars(String carIds, int couponId) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(selectFlagKey, true);
        bundle.putString(carIdsKey, carIds);
        bundle.putInt(couponIdKey, couponId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_coupon_list, viewGroup, false);
        // The unbinder is kept so that onDestroyView can release the bound views. Binding has to
        // happen here, before onViewReady touches recyclerView, tvUnselect or mSwipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The divider is transparent, so it only adds 15f of space between coupon rows.
        this.recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .setSkipFirst(false)
                .setColor(R.color.transparent)
                .setDividerHeight(15f)
                .build());
        // With no arguments every field keeps its default, and selectMode false leads to the
        // wallet list from getMyCoupons.
        Bundle args = getArguments();
        if (args != null) {
            selectMode =  args.getBoolean(selectFlagKey);
            goodsId = args.getInt("goodsid");
            goodsNum = args.getInt(goodsNumKey);
            skuId = args.getInt(skuIdKey);
            couponId = args.getInt(couponIdKey);
            // TextUtils.isEmpty treats null and "" alike, so either value keeps the single-goods
            // pickCoupons path.
            carIds = args.getString(carIdsKey, null);
        }


        // The "unselect" button is only useful when a coupon can be chosen, so it is hidden in
        // wallet mode.
        this.tvUnselect.setVisibility(selectMode ? View.VISIBLE : View.GONE);


        // A click listener is registered only in select mode, so in wallet mode taps on coupons
        // reach no handler in this class.
        CouponAdapter adapter = new CouponAdapter(new ArrayList<>(), selectMode);
        if (selectMode) {
            adapter.setListener(coupon -> {
                handleCouponClick(coupon);
            });
        }
        listAdapter = new HeaderFooterAdapter<>(adapter, this.recyclerView);
        this.recyclerView.setAdapter(listAdapter);
        // setRefreshing(true) shows the spinner but does not call the refresh listener, so
        // onRefresh is called directly to start the first load.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Ignores null coupons and those that showCouponList flagged isUnAvailable, so only usable
     * coupons can end the screen.
     */
    private void handleCouponClick(GoodsCoupon coupon) {
        if (null != coupon && !coupon.isUnAvailable) {
            toggleCoupon(coupon);
        }
    }

    /**
     * Tapping the coupon that is already selected sends id -1 and clears it; tapping any other
     * coupon returns that coupon. Nothing happens when the host is not a BuySelectCouponActivity.
     */
    private void toggleCoupon(GoodsCoupon coupon) {
        if (getActivity() instanceof BuySelectCouponActivity) {
            if (coupon.isSelected) {
                // a coupon with id -1 clears the selection
                GoodsCoupon unselectCoupon = new GoodsCoupon(-1);
                ((BuySelectCouponActivity) getActivity()).finishWithCoupon(unselectCoupon);
            } else {
                ((BuySelectCouponActivity) getActivity()).finishWithCoupon(coupon);
            }
        }
    }


    /**
     * Runs when tv_unselect is tapped and gives the same -1 result as tapping the selected coupon.
     */
    @OnClick(R.id.tv_unselect)
    public void unSelect() {
        if (getActivity() instanceof BuySelectCouponActivity) {
            GoodsCoupon unselectCoupon = new GoodsCoupon(-1);
            ((BuySelectCouponActivity) getActivity()).finishWithCoupon(unselectCoupon);
        }
    }

    /**
     * Empty, because loading starts from onViewReady instead.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so nothing may touch them from this point on.
        unbinder.unbind();
    }

    /**
     * The swipe gesture and onViewReady both come here. There is no paging, so the whole list is
     * fetched again each time.
     */
    @Override
    public void onRefresh() {
        loadCoupons();
    }

    /**
     * Routes: select mode with empty carIds calls pickCoupons(goodsId, goodsNum, skuId); select
     * mode with carIds calls loadCouponsByCars; wallet mode calls getMyCoupons. Each request runs
     * through RxUtils.singleSchedulers and is bound to the fragment lifecycle.
     */
    public void loadCoupons() {
        if (selectMode) {
            if (TextUtils.isEmpty(carIds)) {
                ApiServices.saleApi().pickCoupons(goodsId, goodsNum, skuId)
                        .compose(RxUtils.singleSchedulers())
                        .compose(bindToLifecycle())
                        .subscribe(new ApiErrorHandlingObserver<GoodsCouponListBean>() {
                            @Override
                            public void onSuccess(GoodsCouponListBean couponListBean) {
                                showCouponList(couponListBean);
                            }

                            // After the base handler runs, the spinner and load-more footer are
                            // stopped and the shown list is left unchanged.
                            @Override
                            public void onApiError(ApiCommonError errorResp) {
                                super.onApiError(errorResp);
                                mSwipeRefreshLayout.setRefreshing(false);
                                listAdapter.finishLoadMore(false);
                            }
                        });
            } else {
                loadCouponsByCars();
            }
        } else {
            ApiServices.saleApi().getMyCoupons()
                    .compose(RxUtils.singleSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiErrorHandlingObserver<List<GoodsCoupon>>() {
                        @Override
                        public void onSuccess(List<GoodsCoupon> goodsCoupons) {
                            showCouponList(goodsCoupons);
                        }

                        @Override
                        public void onApiError(ApiCommonError errorResp) {
                            super.onApiError(errorResp);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listAdapter.finishLoadMore(false);
                        }
                    });
        }
    }

    /**
     * pickCartCoupons returns the same GoodsCouponListBean shape as pickCoupons, so both share the
     * first showCouponList overload.
     */
    private void loadCouponsByCars() {
        ApiServices.saleApi().pickCartCoupons(this.carIds)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<GoodsCouponListBean>() {
                    @Override
                    public void onSuccess(GoodsCouponListBean couponListBean) {
                        showCouponList(couponListBean);
                    }

                    @Override
                    public void onApiError(ApiCommonError errorResp) {
                        super.onApiError(errorResp);
                        mSwipeRefreshLayout.setRefreshing(false);
                        listAdapter.finishLoadMore(false);
                    }
                });
    }

    /**
     * Builds the shown list in this order: available coupons, then one -1 placeholder entry, then
     * the unavailable coupons. For example, available [A(5), B(7)], unavailable [C] and couponId 7
     * give [A, B selected, placeholder, C unavailable]; with no unavailable coupons neither the
     * placeholder nor any unavailable entry is added.
     */
    private void showCouponList(GoodsCouponListBean couponListBean) {
        mSwipeRefreshLayout.setRefreshing(false);
        listAdapter.finishLoadMore(false);
        // The coupon objects are shared with the response, so isSelected set below on
        // availableCoupons also shows up in list.
        List<GoodsCoupon> list = new ArrayList<>();
        list.addAll(couponListBean.availableCoupons);
        if (!CheckUtils.isEmpty(couponListBean.availableCoupons)) {
            for (GoodsCoupon coupon : couponListBean.availableCoupons) {
                // Only the first coupon with a matching id is marked, because the loop breaks
                // there; with couponId 0 only a coupon whose id is 0 would match.
                if (this.couponId == coupon.couponId) {
                    coupon.isSelected = true;
                    break;
                }
            }
        }
        if (!CheckUtils.isEmpty(couponListBean.unAvailableCoupons)) {
            // placeholder entry placed before the unavailable coupons
            list.add(new GoodsCoupon(-1));
            for (GoodsCoupon coupon: couponListBean.unAvailableCoupons) {
                // This flag makes handleCouponClick ignore taps on these entries.
                coupon.isUnAvailable = true;
            }
            list.addAll(couponListBean.unAvailableCoupons);
        }
        listAdapter.setItems(list);
    }

    /**
     * The wallet list is shown exactly as returned. The badge is updated only when the list is
     * non-empty, so an empty result leaves the earlier badge count in place.
     */
    private void showCouponList(List<GoodsCoupon> goodsCoupons) {
        mSwipeRefreshLayout.setRefreshing(false);
        listAdapter.finishLoadMore(false);
        listAdapter.setItems(goodsCoupons);
        if (!CheckUtils.isEmpty(goodsCoupons)) {
            updateCouponCount(goodsCoupons.size());
        }
    }

    /**
     * The count is pushed only when the host screen is a PersonalWalletActivity.
     */
    private void updateCouponCount(int val) {
        if(getActivity() instanceof PersonalWalletActivity) {
            ((PersonalWalletActivity) getActivity()).updateCouponBadge(val);
        }
    }

}
