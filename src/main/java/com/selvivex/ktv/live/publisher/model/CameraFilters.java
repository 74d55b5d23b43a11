/*
 * Lists the camera filters on offer in display order and maps between a position in that list and
 * a LiveFilterType value. Unknown values and out-of-range positions fall back to entry 0, the
 * plain filter.
 */
package com.selvivex.ktv.live.publisher.model;

import com.selvivex.sing.R;

public abstract class CameraFilters {

  public static final FilterItem[] FILTERS = new FilterItem[]{new FilterItem(R.string.Camera_Filter_Normal, LiveFilterType.PREVIEW_NONE),
      new FilterItem(R.string.Camera_Filter_Cool, LiveFilterType.PREVIEW_COOL),
      new FilterItem(R.string.Camera_Filter_MOSAIC, LiveFilterType.PREVIEW_MOSAIC),
      new FilterItem(R.string.Camera_Filter_LakeWater, LiveFilterType.PREVIEW_RETRO),
      new FilterItem(R.string.Camera_Filter_Origin, LiveFilterType.PREVIEW_NATURAL),
      new FilterItem(R.string.Camera_Filter_GREEN, LiveFilterType.PREVIEW_GREEN),
      new FilterItem(R.string.Camera_Filter_DARK_COOL, LiveFilterType.PREVIEW_DARK_COOL),
      new FilterItem(R.string.Camera_Filter_Soft_Light, LiveFilterType.PREVIEW_Soft_Light)
  };

  public static int indexOfFilterValue(int filterTypeValue) {
    int current_index = 0;
    FilterItem[] filters = FILTERS;
    int length = filters.length;

    // Returns the first matching position, so value 6 (PREVIEW_RETRO) gives 3. A value not in the
    // list, such as 1, gives 0.
    for (int i = 0; i < length; ++i) {
      FilterItem f = filters[i];
      if (f.getFilterType().getValue() == filterTypeValue) {
        return current_index;
      }

      ++current_index;
    }

    return 0;
  }

  public static int getFilterValueAt(int position) {
    // Out-of-range positions read entry 0, so getFilterValueAt(99) returns 0.
    if (position < 0 || position >= FILTERS.length) {
      position = 0;
    }

    return FILTERS[position].getFilterType().getValue();
  }
}
