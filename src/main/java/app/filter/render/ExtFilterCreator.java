/*
 * Callback that builds a Filter from a Context and an integer.
 */
package app.filter.render;

import android.content.Context;

import app.filter.filters.Filter;

public interface ExtFilterCreator {
    Filter onCreateExtFilter(Context context, int i);
}
