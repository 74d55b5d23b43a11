/*
 * Finds the password switch and input field in the given root and assigns them to
 * LiveRoomSetPasswrodActivity, then nulls both fields on unbind.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.selvivex.ktv.ui.widget.UISwitchButton;
import com.selvivex.sing.R;

public class LiveRoomSetPasswrodActivity_ViewBinding implements Unbinder {

    private LiveRoomSetPasswrodActivity target;

    public LiveRoomSetPasswrodActivity_ViewBinding(LiveRoomSetPasswrodActivity target, View source) {
        this.target = target;

        // Both views are required; a missing id or a wrong view type fails during binding.
        target.switchPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchPassword, "field 'switchPassword'", UISwitchButton.class);
        target.etInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    }

    @Override
    public void unbind() {
        LiveRoomSetPasswrodActivity target = this.target;
        // Throws on a second unbind, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchPassword = null;
        target.etInput = null;
    }
}
