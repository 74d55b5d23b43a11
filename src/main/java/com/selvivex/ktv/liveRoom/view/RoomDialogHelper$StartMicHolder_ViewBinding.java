/*
 * Binds the start-mic prompt holder. The countdown view is stored on the holder, and the audio and
 * video choices get debounced listeners calling userAudio and useVideo. unbind clears the
 * countdown field and both listeners; a second unbind throws.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomDialogHelper$StartMicHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.StartMicHolder target;

  private View viewUseAudio;

  private View viewUseVideo;

  public RoomDialogHelper$StartMicHolder_ViewBinding(final RoomDialogHelper.StartMicHolder target,
      View source) {
    this.target = target;

    View view;
    // ReadyStartMicCDView resolves from this same package, so no import is needed. A layout
    // holding a different view type at this id fails here.
    target.readyStartMicCDView = Utils.findRequiredViewAsType(source, R.id.readyStartMicCDView, "field 'readyStartMicCDView'", ReadyStartMicCDView.class);
    view = Utils.findRequiredView(source, R.id.tv_useAudio, "method 'userAudio'");
    viewUseAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAudio();
      }
    });
    // A repeat tap that arrives before the debouncer re-enables clicks is dropped, so quick taps
    // do not post two push-video events in a row.
    view = Utils.findRequiredView(source, R.id.tv_useVideo, "method 'useVideo'");
    viewUseVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useVideo();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDialogHelper.StartMicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readyStartMicCDView = null;

    viewUseAudio.setOnClickListener(null);
    viewUseAudio = null;
    viewUseVideo.setOnClickListener(null);
    viewUseVideo = null;
  }
}
