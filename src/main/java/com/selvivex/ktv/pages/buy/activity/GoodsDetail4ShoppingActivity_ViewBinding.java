/*
 * Connects GoodsDetail4ShoppingActivity's layout to its fields and click handlers. The constructor
 * fills badgeView and tvAddCart from the source view's v_badge and tv_add_cart ids. It keeps the
 * four clickable views and forwards each click to the matching activity method through a
 * DebouncingOnClickListener. unbind undoes all of this and may be called only once.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.sing.R;

public class GoodsDetail4ShoppingActivity_ViewBinding implements Unbinder {
    private GoodsDetail4ShoppingActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View viewAddCart;

    private View viewBack;

    private View viewCart;

    private View viewBuy;

    public GoodsDetail4ShoppingActivity_ViewBinding(final GoodsDetail4ShoppingActivity target,
                                                    View source) {
        this.target = target;

        View view;
        target.badgeView = Utils.findRequiredViewAsType(source, R.id.v_badge, "field 'badgeView'", BadgeView.class);
        // tv_add_cart is both the tvAddCart field and the trigger for onClickAdd, so one view has
        // both roles.
        view = Utils.findRequiredView(source, R.id.tv_add_cart, "field 'tvAddCart' and method 'onClickAdd'");
        target.tvAddCart = Utils.castView(view, R.id.tv_add_cart, "field 'tvAddCart'", TextView.class);
        viewAddCart = view;
        // ButterKnife's debouncing listener ignores a second tap that comes right after the first,
        // so one quick double tap cannot send two cart requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cart, "method 'goShoppingCart'");
        viewCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goShoppingCart();
            }
        });
        // tv_buy has no matching field in the activity; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.tv_buy, "method 'goBuy'");
        viewBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBuy();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsDetail4ShoppingActivity target = this.target;
        // A second unbind finds target already null and throws, so the binding must be released
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releases the view references held by the activity before clearing the listeners.
        target.badgeView = null;
        target.tvAddCart = null;

        viewAddCart.setOnClickListener(null);
        viewAddCart = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCart.setOnClickListener(null);
        viewCart = null;
        viewBuy.setOnClickListener(null);
        viewBuy = null;
    }
}
