/*
 * Shows one purchased goods row (image, name, chosen attribute, price, quantity, status) in three
 * variants: evaluation, order center and sale center. The view inflates its row layout into itself
 * and binds the child views when inflation finishes. Each setData method then fills the same child
 * views and hides the ones its screen does not use. bindAttributeDesc is shared by the two
 * SubOrder variants and picks the description of the attribute the order line refers to.
 */
package com.selvivex.ktv.pages.buy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.SubOrder;
import com.selvivex.ktv.pages.buy.sku.Sku;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.sing.R;

public class GoodsSubItemView extends ConstraintLayout {
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * A view built in code gets no XML inflation to trigger onFinishInflate, so it is called here
     * to create and bind the children.
     */
    public GoodsSubItemView(Context context) {
        super(context);
        onFinishInflate();
    }

    public GoodsSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are added to this view itself, so the bound fields stay null until this runs,
        // and every setData call must come after it.
        inflate(getContext(), R.layout.item_order_goods, this);
        ButterKnife.bind(this, this);
    }

    public void setDataInEvalute(SubOrder item) {
        Goods goods = item.goodsinfo;
        ImageLoader.with(this)
                .displayDefault(ivGoods, 0, goods.getImgUrl());
        tvName.setText(goods.name);
        bindAttributeDesc(item);
        tvPrice.setVisibility(GONE);
        tvCount.setVisibility(GONE);
        tvDesc.setVisibility(GONE);
    }


    @SuppressLint("SetTextI18n")
    public void setDataInOrderCenter(SubOrder item, String status) {
        Goods goods = item.goodsinfo;
        ImageLoader.with(this)
                .displayDefault(ivGoods, 0, goods.getImgUrl());
        tvName.setText(goods.name);
        bindAttributeDesc(item);

        // The shown amount is the line total minus its coupon, e.g. total 20.0 and coupon 5.0 show
        // the currency symbol followed by 15.0.
        float price = item.total_amount - item.coupon_amount;
        tvPrice.setText(CurrencyUtils.getDefaultCurrencySymbol() + price);
        tvCount.setText("x" + item.quantity);

        if (!TextUtils.isEmpty(status)) {
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setText(status);
        } else {
            tvStatus.setVisibility(GONE);
        }
    }

    /**
     * Scans the goods' attribute list for the first entry whose id equals the order line's
     * attributeid. With a null list, no match or an empty description, the description line is
     * hidden.
     */
    private void bindAttributeDesc(SubOrder item) {
        Goods goods = item.goodsinfo;
        String desc = null;
        if (goods.attribute != null) {
            for (Sku sku : goods.attribute) {
                if (sku.getId() == item.attributeid) {
                    desc = sku.getAttributeDesc();
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(GONE);
        } else {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        }
    }

    public void setDataInSaleCenter(Goods goods, String status) {
        if (goods == null) return;
        ImageLoader.with(this)
                .displayDefault(ivGoods, 0, goods.getImgUrl());
        tvName.setText(goods.name);
        tvDesc.setText(goods.description);
        tvDesc.setMaxLines(2);
        tvPrice.setVisibility(GONE);
        // The count is blanked rather than hidden, so it keeps its place in the layout.
        tvCount.setText("");


        tvStatus.setVisibility(VISIBLE);
        tvStatus.setText(status);
    }
}
