/*
 * Pairs a string resource id for a filter's display name with the LiveFilterType it applies; both
 * are set only in the constructor.
 */
package com.selvivex.ktv.live.publisher.model;

public class FilterItem {
  private int nameResId;
  private LiveFilterType filterType;

  public FilterItem(int nameResId, LiveFilterType filterType) {
    this.nameResId = nameResId;
    this.filterType = filterType;
  }

  public int getNameResId() {
    return nameResId;
  }

  public LiveFilterType getFilterType() {
    return filterType;
  }
}
