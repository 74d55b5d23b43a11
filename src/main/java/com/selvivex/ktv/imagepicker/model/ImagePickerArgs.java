/*
 * Carries the picker's settings (page title, image paths, selection limit, counting flag, grid
 * column count and preselected items) as one Serializable value, so it can travel as an Intent
 * extra or in saved state. Callers set values on the nested Builder, which starts from defaults,
 * and build() passes them to the private constructor; the built object exposes only getters.
 */
package com.selvivex.ktv.imagepicker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ImagePickerArgs implements Serializable {

  private final String pageTitle;
  /**
   * Holds the same list instance the builder filled, and getImages returns that instance directly,
   * so changes made through it show in this object.
   */
  private final ArrayList<String> images;
  private final int maxSelectable;
  private final boolean countable;
  private final int spanCount;
  private final String[] selectedItems;

  private ImagePickerArgs(String pageTitle, ArrayList<String> images, int maxSelectable,
                          boolean countable, int spanCount, String[] selectedItems) {
    this.pageTitle = pageTitle;
    this.images = images;
    this.maxSelectable = maxSelectable;
    this.countable = countable;
    this.spanCount = spanCount;
    this.selectedItems = selectedItems;
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public ArrayList<String> getImages() {
    return images;
  }

  public int getMaxSelectable() {
    return maxSelectable;
  }

  public boolean isCountable() {
    return countable;
  }

  public int getSpanCount() {
    return spanCount;
  }

  public String[] getSelectedItems() {
    return selectedItems;
  }

  public static class Builder {

    /**
     * Values used when a setter is not called: a single-pick, non-counting picker with three grid
     * columns.
     */
    private String pageTitle = "Image Selector";
    private ArrayList<String> images = new ArrayList<>();
    private int maxSelectable = 1;
    private boolean countable = false;
    private int spanCount = 3;
    private String[] selectedItems;

    public Builder setPageTitle(String pageTitle) {
      this.pageTitle = pageTitle;
      return this;
    }

    // Replaces the list of images offered for selection.
    public Builder setImages(String[] images) {
      // This fills images, not selectedItems; the selectedItems field is never
      // assigned by any setter, so build() always passes null for it.
      this.images.clear();
      // A null array leaves the list empty rather than throwing.
      if (images != null) {
        this.images.addAll(Arrays.asList(images));
      }
      return this;
    }

    public Builder setMaxSelectable(int maxSelectable) {
      this.maxSelectable = maxSelectable;
      return this;
    }

    public Builder setCountable(boolean countable) {
      this.countable = countable;
      return this;
    }

    public Builder setSpanCount(int spanCount) {
      this.spanCount = spanCount;
      return this;
    }

    /**
     * Hands over the builder's own images list, not a new one.
     */
    public ImagePickerArgs build() {
      return new ImagePickerArgs(pageTitle, images, maxSelectable, countable, spanCount, selectedItems);
    }

  }

}
