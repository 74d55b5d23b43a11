/*
 * Shows a list of shop orders in a RecyclerView, with one item_buy_order row per Order. Each row's
 * ViewHolder is an inner class and reads the adapter's pay and evaluate callbacks at click time,
 * so callers may set them before or after rows exist. The showDetail flag given to the constructor
 * is copied into every holder and decides, once at creation, whether the price breakdown, service
 * and evaluate views are shown. markCommented flips an order's comment flag in the backing list
 * and returns its position, so the caller can refresh that row and show the evaluate button as
 * done.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.SubOrder;
import com.selvivex.ktv.pages.buy.views.GoodsSubItemView;
import com.selvivex.ktv.ui.widget.GoodsOrderPriceLabelView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;
import analytics.core.Analytics;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<Order> {
    /**
     * Fixed at construction, since holders copy it when created and never read it again.
     */
    boolean showDetail;

    /**
     * Either callback may be null; the matching button then does nothing, apart from the analytics
     * event for evaluate.
     */
    SingleCallback<Order> payListener;
    SingleCallback<Order> evaluateListener;

    public OrderAdapter(List<Order> items, boolean showDetail) {
        super(items);
        this.showDetail = showDetail;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView, showDetail);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_buy_order;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of this adapter's own type are bound; any other holder is left untouched.
        if (holder instanceof ViewHolder) {
            ((ViewHolder)holder).bind(getItem(position));
        }
    }

    public void setPayListener(SingleCallback<Order> payListener) {
        this.payListener = payListener;
    }

    public void setEvaluateListener(SingleCallback<Order> evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    /**
     * Searches linearly by order id and marks only the first match, returning its index or -1 when
     * none matches. For example, in a list of 3 orders whose last order has the id, it returns 2.
     * The row is not redrawn here, so the caller must notify the adapter with that position.
     */
    public int markCommented(String orderId) {
        List<Order> orders = getItems();
        int len = orders.size();
        for (int i = 0; i < len; i++) {
            Order order = orders.get(i);
            if (order.orderid.equals(orderId)) {
                order.addcomment = 1;
                return i;
            }
        }

        return -1;
    }

    /**
     * Non-static so its click handlers can reach the adapter's current listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        boolean showDetail;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.price_total)
        GoodsOrderPriceLabelView priceTotal;

        @BindView(R.id.price_diamonds)
        GoodsOrderPriceLabelView priceDiamonds;

        @BindView(R.id.price_coupon)
        GoodsOrderPriceLabelView priceCoupon;

        @BindView(R.id.price_postage)
        GoodsOrderPriceLabelView pricePostage;

        @BindView(R.id.price_pay)
        GoodsOrderPriceLabelView actualPay;

        @BindView(R.id.price_return)
        GoodsOrderPriceLabelView priceReturn;

        @BindView(R.id.tv_phone)
        TextView tvPhone;

        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.tv_address)
        TextView tvAddress;

        @BindView(R.id.tv_order_id)
        TextView tvOrderId;

        @BindView(R.id.tv_service)
        TextView tvService;

        @BindView(R.id.tv_pay)
        TextView tvPay;

        @BindView(R.id.tv_evaluate)
        TextView tvEvaluate;

        @BindView(R.id.layout_goods)
        LinearLayout layoutGoods;

        /**
         * The order most recently bound, which the click handlers pass to the listeners.
         */
        Order order;

        ViewHolder(View itemView, boolean showDetail) {
            super(itemView);
            this.showDetail = showDetail;

            // Binding has to come before the visibility calls below, because they use the bound
            // fields.
            ButterKnife.bind(this, itemView);

            // In compact mode the breakdown, service and evaluate views are hidden and the pay
            // button is forced visible. In detail mode the layout's own visibility is kept.
            if (!this.showDetail) {
                ActivityUtils.setVisibility(View.GONE, priceTotal, priceDiamonds, priceCoupon, pricePostage, actualPay, priceReturn, tvService, tvEvaluate);
                ActivityUtils.setVisibility(View.VISIBLE, tvPay);
            }
        }

        public void bind(Order order) {
            // A null order leaves both the row's views and the stored order as they were.
            if (order == null) {
                return;
            }

            this.order = order;

            List<SubOrder> subs = order.getDetail_list();

            // Old sub-item views are removed first, so a recycled row does not keep the previous
            // order's goods.
            layoutGoods.removeAllViews();

            final int len = subs.size();
            for (int i = 0; i < len; i ++) {
                SubOrder sub = subs.get(i);

                // Only the last sub-item carries the order status text. With three sub-orders,
                // indexes 0 and 1 get null and index 2 gets status_msg.
                final boolean needStatus = (i == len - 1);

                GoodsSubItemView goodsSubItemView = new GoodsSubItemView(itemView.getContext());
                goodsSubItemView.setDataInOrderCenter(sub, needStatus ? order.status_msg : null);

                layoutGoods.addView(goodsSubItemView);
            }

            priceTotal.setPrice(order.getTotalAmountStr());
            // The diamonds line reads diamonds "=" amount, while the return line below reads
            // amount "=" diamonds.
            priceDiamonds.setPrice(order.getDecrDiamondsStr() + " = " + order.getDecrAmountStr());

            priceCoupon.setPrice(order.getCouponAmountStr());
            // Postage is prefixed here with the default currency symbol, unlike the other prices,
            // which come pre-formatted from Order.
            pricePostage.setPrice(CurrencyUtils.getDefaultCurrencySymbol() + order.postage);
            actualPay.setPrice(order.getPayAmountStr());
            priceReturn.setPrice(order.getIncrAmountStr() + " = " + order.getIncrDiamondsStr());

            tvUserName.setText(order.consignee);
            tvPhone.setText(order.phone);
            tvAddress.setText(order.getAddress());
            // createtime is in seconds. Multiplying by a long literal keeps the millisecond value
            // from overflowing int; 2,000,000,000 seconds times 1000 would overflow an int.
            tvTime.setText(DateTimeUtils.formatDateTime(order.createtime * 1000L));
            tvOrderId.setText(order.orderid);

            // A flag of 1, as set by markCommented, shows the evaluated title and disables the
            // button. Any other value re-enables it, which matters when a holder is recycled.
            if (order.addcomment == 1) {
                tvEvaluate.setText(LocaleUtils.getString(R.string.Goods_Evaluated_Title));
                tvEvaluate.setEnabled(false);
            } else {
                tvEvaluate.setText(LocaleUtils.getString(R.string.Goods_Evaluation_Title));
                tvEvaluate.setEnabled(true);
            }
        }

        @OnClick(R.id.tv_pay)
        public void onClickPay() {
            if (payListener != null) {
                payListener.onCallback(order);
            }
        }

        @OnClick(R.id.tv_evaluate)
        public void evaluate() {
            // The event is logged on every click, even when no listener is set.
            Analytics.logEvent("Order_evalution_click", 1d);
            if (evaluateListener != null) {
                evaluateListener.onCallback(order);
            }
        }
   }
}
