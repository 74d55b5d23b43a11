/*
 * Pairs a selection flag with an image Uri, forming one result the picker publishes to
 * subscribers.
 */
package com.selvivex.ktv.imagepicker.model;

import android.net.Uri;

public class ImageSelectEvent {
  
  private final boolean selected;
  private final Uri uri;
  
  public ImageSelectEvent(boolean selected, Uri uri) {
    this.selected = selected;
    this.uri = uri;
  }
  
  public boolean isSelected() {
    return selected;
  }
  
  public Uri getUri() {
    return uri;
  }
}
