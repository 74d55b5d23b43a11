/*
 * Supplies a RecyclerView adapter through its single method, createAdapter.
 */
package com.selvivex.ktv.vlayout.adapter2;

import android.support.v7.widget.RecyclerView;

public interface AdapterProvider {
  RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter();
}
