/*
 * Extends the parameterised dialog with a RecyclerView list. ListBuilder adds adapter, layout
 * manager, RecyclerView id, decoration and item-click settings to the same params, and its build()
 * returns a SpotListDialog instead of a plain SpotDialog. When the view is set up, initViews first
 * applies the parent's click ids and view binder. Then, only if an adapter was set, it finds the
 * RecyclerView, links the adapter to the dialog, and attaches the layout manager, decoration,
 * adapter and item-click listener in that order.
 */
package com.selvivex.app.common.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.app.common.dialog.base.DialogAdapter;
import com.selvivex.app.common.dialog.listener.DialogViewBinder;
import com.selvivex.sing.R;

public class SpotListDialog extends SpotDialog {
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Without an adapter the dialog behaves like a plain SpotDialog, and any RecyclerView in
        // the layout is left untouched.
        if (params.getAdapter() != null) {
            // A non-positive recyclerViewId, including a 0 left unset, falls back to
            // R.id.recycler_view. A layout lacking the chosen view fails here with a clear message
            // rather than with a NullPointerException later.
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(
                    params.getRecyclerViewId() > 0 ? params.getRecyclerViewId() : R.id.recycler_view);
            if (recyclerView == null) {
                throw new IllegalArgumentException("list dialog recyclerView can not be null");
            }
            params.getAdapter().setDialog(this);
            //if has layoutManager use it
            if (params.getLayoutManager() != null) {
                recyclerView.setLayoutManager(params.getLayoutManager());
            } else {//use default LinearLayoutManager
                // The default list is vertical and not reversed, built with the dialog view's
                // context.
                recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
            }
            //if has item decoration add it
            if (params.getItemDecoration() != null) {
                recyclerView.addItemDecoration(params.getItemDecoration());
            }
            recyclerView.setAdapter(params.getAdapter());
            // A full data-set notification makes the RecyclerView draw the items the adapter
            // already held before it was attached.
            params.getAdapter().notifyDataSetChanged();
            if (params.getItemClickListener() != null) {
                // With no listener set on the builder, the adapter keeps whatever item click
                // listener it already had.
                params.getAdapter().setItemClickListener(params.getItemClickListener());
            }
        }
    }

    /**
     * The base setters it overrides still return SpotDialog.Builder, so a chain continuing after
     * them sees only base methods. The setList variants return ListBuilder to keep list setters
     * reachable. Inherited setters such as setLayoutId need no override because build() dispatches
     * to buildListDialog.
     */
    public static class ListBuilder extends SpotDialog.Builder {
        @Override
        public SpotDialog.Builder setWidthPercent(float widthPercent) {
            return setListWidthPercent(widthPercent);
        }

        @Override
        public SpotDialog.Builder setViewBinder(DialogViewBinder dialogViewBinder) {
            return setListViewBinder(dialogViewBinder);
        }

        // builds a list dialog instead of a plain one
        @Override
        public SpotDialog build() {
            // Because of this override, a ListBuilder held as a SpotDialog.Builder still produces
            // a SpotListDialog.
            return buildListDialog();
        }

        @Override
        public SpotDialog.Builder setGravity(int gravity) {
            return setListGravity(gravity);
        }

        @Override
        public SpotDialog.Builder setStyleResId(int resId) {
            return setListStyleResId(resId);
        }

        public ListBuilder(FragmentManager manager) {
            super(manager);
        }

        /**
         * The dialog's layout and the layout manager that initViews gives its RecyclerView.
         */
        public ListBuilder setRecyclerView(int layoutId, RecyclerView.LayoutManager manager) {
            // Writes the same layoutId field as setLayoutId and replaces any layout manager set
            // earlier.
            params.layoutId = layoutId;
            params.layoutManager = manager;
            return this;
        }

        /**
         * Id of the RecyclerView in the layout; 0 means R.id.recycler_view.
         */
        public ListBuilder setRecyclerViewId(int recyclerViewId) {
            params.recyclerViewId = recyclerViewId;
            return this;
        }

        public ListBuilder setLayoutManager(RecyclerView.LayoutManager manager) {
            params.layoutManager = manager;
            return this;
        }

        public ListBuilder setItemDecorationId(int itemDecorationId) {
            params.itemDecoration = itemDecorationId;
            return this;
        }

        public ListBuilder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            params.listDecoration = itemDecoration;
            return this;
        }

        public ListBuilder setListViewBinder(DialogViewBinder dialogViewBinder) {
            super.setViewBinder(dialogViewBinder);
            return this;
        }

        public <A extends DialogAdapter> ListBuilder setAdapter(A adapter) {
            params.adapter = adapter;
            return this;
        }

        public ListBuilder setItemClickListener(DialogAdapter.ItemClickListener listener) {
            params.itemClickListener = listener;
            return this;
        }

        public ListBuilder setListStyleResId(int resId) {
            super.setStyleResId(resId);
            return this;
        }

        public ListBuilder setListGravity(int gravity) {
            super.setGravity(gravity);
            return this;
        }

        public ListBuilder setListWidthPercent(float widthPercent) {
            super.setWidthPercent(widthPercent);
            return this;
        }

        public SpotListDialog buildListDialog() {
            // Same as SpotDialog.Builder.build, except it creates the list subclass so that its
            // initViews runs.
            SpotListDialog dialog = new SpotListDialog();
            params.applyTo(dialog.params);
            return dialog;
        }
    }
}
