/*
 * Shows a fragment dialog whose layout, custom view, size, gravity, dim, animation, click targets
 * and view binding all come from one DialogParams instance. The nested Builder fills a
 * ParamsBuilder, and build() applies it to a new dialog's params through applyTo. The overridden
 * getters forward to params for the base fragment to read. initViews wires clicks and binding on
 * the inflated view, and show() adds the dialog through the FragmentManager given to the Builder.
 */
package com.selvivex.app.common.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selvivex.app.common.dialog.base.DialogParams;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.dialog.base.SelvivexBaseDialogFragment;
import com.selvivex.app.common.dialog.listener.DialogViewBinder;
import com.selvivex.app.common.dialog.listener.DialogViewClickListener;
import com.selvivex.ktv.global.LiveApplication;

public class SpotDialog extends SelvivexBaseDialogFragment {
    /**
     * Filled by Builder.build(); a dialog created directly holds whatever a fresh DialogParams
     * starts with.
     */
    protected DialogParams params = new DialogParams<>();

    @Override
    protected int getLayoutId() {
        return params.getLayoutId();
    }

    @Override
    protected View getCustomView() {
        return params.getCustomView();
    }

    @Override
    public int getGravity() {
        return params.getGravity();
    }

    @Override
    public float getDimAmount() {
        return params.getDimAmount();
    }

    @Override
    public int getDialogHeight() {
        return params.getDialogHeight();
    }

    @Override
    public int getDialogWidth() {
        return params.getDialogWidth();
    }

    @Override
    public String getDialogTag() {
        return params.getDialogTag();
    }

    public DialogViewClickListener getListener() {
        return params.getListener();
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return params.shouldCancelOnTouchOutside();
    }

    @Override
    protected int getAnimationStyle() {
        return params.getAnimationStyle();
    }

    @Override
    protected void initViews(View view) {
        // Click ids are registered on the holder before the binder runs, so the binder receives a
        // holder already tied to this dialog. A null or empty id array skips click wiring, and a
        // null binder skips binding.
        DialogViewHolder holder = new DialogViewHolder(view, this);
        if (params.getClickViewIds() != null && params.getClickViewIds().length > 0) {
            for (int viewId : params.getClickViewIds()) {
                holder.setClickListener(viewId);
            }
        }
        if (params.getViewBinder() != null) {
            params.getViewBinder().bindView(holder);
        }
    }

    public SpotDialog show() {
        // The dialog is added through a transaction under the params tag instead of
        // DialogFragment.show. commitAllowingStateLoss lets this run after the host has saved its
        // state, but the add may then be lost if that saved state is restored.
        FragmentTransaction manager = params.getFragmentManager().beginTransaction();
        manager.add(this, params.getDialogTag());
        manager.commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        /**
         * The constructor takes the FragmentManager because show() later needs it from params.
         */
        protected DialogParams.ParamsBuilder params = new DialogParams.ParamsBuilder<>();

        public Builder(FragmentManager manager) {
            params.fragmentManager = manager;
        }

        public Builder setLayoutId(int id) {
            params.layoutId = id;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setStyleResId(int resId) {
            params.styleResId = resId;
            return this;
        }

        public Builder setDimAmount(float amount) {
            params.dimAmount = amount;
            return this;
        }

        public Builder setWidthPercent(float widthPercent) {
            // Width is a fraction of the width LiveApplication reports, truncated to an int: 0.8
            // on 1080 pixels gives 864, and a fraction above 1 gives more than that width.
            int dialogWidth = (int) (LiveApplication.getInstance().getScreenWidth() * widthPercent);
            params.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setHeight(int height) {
            params.dialogHeight = height;
            return this;
        }

        public Builder setClickViewIds(int... ids) {
            params.clickViewIds = ids;
            return this;
        }

        public Builder setViewBinder(DialogViewBinder dialogViewBinder) {
            params.viewBinder = dialogViewBinder;
            return this;
        }

        public Builder setListener(DialogViewClickListener dialogViewClickListener) {
            params.listener = dialogViewClickListener;
            return this;
        }

        public Builder setCustomViewId(int customViewId) {
            params.customViewId = customViewId;
            return this;
        }

        public SpotDialog build() {
            SpotDialog dialog = new SpotDialog();
            // Each call creates a new SpotDialog and applies the builder's accumulated settings to
            // that dialog's own params.
            params.applyTo(dialog.params);
            return dialog;
        }
    }
}
