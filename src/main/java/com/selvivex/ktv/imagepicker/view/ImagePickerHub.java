/*
 * A single process-wide relay for picker results. A caller starts the picker through it and
 * subscribes to the returned stream. The picker activity publishes the selected paths into that
 * stream and resets it when it closes for good, which completes the stream.
 */
package com.selvivex.ktv.imagepicker.view;

import android.app.Activity;

import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;
import com.selvivex.ktv.imagepicker.model.ImageSelectEvent;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class ImagePickerHub {

  private static ImagePickerHub instance;

  private PublishSubject<ImageSelectEvent> results;

  private ImagePickerHub() {
    this.results = PublishSubject.create();
  }

  /**
   * Synchronized, so concurrent first calls create only one instance.
   */
  public static synchronized ImagePickerHub getInstance() {
    if (instance == null) {
      instance = new ImagePickerHub();
    }
    return instance;
  }

  public Observable<ImageSelectEvent> start(Activity activity, ImagePickerArgs args) {
    // Completes any stream left over from an earlier session before launching, so the returned
    // Observable carries this session's results only.
    reset();
    ImagePickerActivity.start(activity, args);
    return getResults();
  }

  public Observable<ImageSelectEvent> getResults() {
    // hide() keeps subscribers from casting the stream back to the subject and emitting into it.
    return results.hide();
  }

  // Completes the current stream and starts a fresh one for the next picker session.
  void reset() {
    results.onComplete();
    this.results = PublishSubject.create();
  }

  void publish(ImageSelectEvent event) {
    // Events published while no one is subscribed are dropped, since a PublishSubject does not
    // replay.
    results.onNext(event);
  }

}
