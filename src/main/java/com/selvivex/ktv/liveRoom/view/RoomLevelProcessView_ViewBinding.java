/*
 * Fills RoomLevelProcessView's three view fields from the source view, looking each up by its
 * required id and type, and clears them again in unbind(). unbind() may run only once; a second
 * call throws IllegalStateException because target is already null.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomLevelProcessView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); that null is what makes a second unbind() throw.
     */
    private RoomLevelProcessView target;

    public RoomLevelProcessView_ViewBinding(RoomLevelProcessView target, View source) {
        this.target = target;

        target.roomLevelView = Utils.findRequiredViewAsType(source, R.id.rlv_room, "field 'roomLevelView'", RoomLevelView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_room_level, "field 'progressBar'", ProgressBar.class);
        target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    }

    @Override
    public void unbind() {
        RoomLevelProcessView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.roomLevelView = null;
        target.progressBar = null;
        target.tvProcess = null;
    }
}
