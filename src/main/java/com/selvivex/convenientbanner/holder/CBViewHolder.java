/*
 * Contract for building a banner page view and filling it with one item.
 */
package com.selvivex.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface CBViewHolder<T> {
    void bindView(Context context, int i, T t);

    View createView(Context context);
}
