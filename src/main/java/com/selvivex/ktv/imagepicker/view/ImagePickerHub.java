package com.selvivex.ktv.imagepicker.view;

import android.app.Activity;

import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;
import com.selvivex.ktv.imagepicker.model.ImageSelectEvent;

import io.reactivex.i.b_2;
import io.reactivex.l;

/**
 * Process-wide singleton that carries picker results back to the caller.
 */
public class ImagePickerHub {

  private static ImagePickerHub instance;

  private b_2<ImageSelectEvent> results;

  private ImagePickerHub() {
    this.results = b_2.a();
  }

  /**
   * Synchronized so concurrent first calls still create only one instance.
   */
  public static synchronized ImagePickerHub getInstance() {
    if (instance == null) {
      instance = new ImagePickerHub();
    }
    return instance;
  }

  public l<ImageSelectEvent> start(Activity activity, ImagePickerArgs args) {
    // Reset before launching, so earlier subscribers see completion and the returned stream only
    // carries this session's results.
    reset();
    ImagePickerActivity.start(activity, args);
    return getResults();
  }

  public l<ImageSelectEvent> getResults() {
    // Returns a view of the current subject; after reset, previously returned streams are already
    // complete.
    return results.f();
  }

  // Completes the current stream and starts a fresh one for the next picker session.
  void reset() {
    results.onComplete();
    this.results = b_2.a();
  }

  void publish(ImageSelectEvent event) {
    results.onNext(event);
  }

}
