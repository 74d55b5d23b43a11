/*
 * Binds LiveRoomSettingActivity's cover image, name and announcement fields and type label to
 * views found in the given root. It also wires two click targets: the cover image calls
 * onClickChangeCover and the change-type row calls showChangeTypeDialog. The two clickable views
 * are kept so that unbind can remove their listeners as well as nulling the activity's fields.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selvivex.sing.R;

public class LiveRoomSettingActivity_ViewBinding implements Unbinder {

    private LiveRoomSettingActivity target;
    private View coverView;
    private View changeTypeView;

    public LiveRoomSettingActivity_ViewBinding(LiveRoomSettingActivity target, View source) {
        this.target = target;

        View view;
        // The cover view is looked up once and serves both as a field and as a click target.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_roomCover, "field 'ivRoomCover' and method 'onClickChangeCover'");
        target.ivRoomCover = butterknife.internal.Utils.castView(view, R.id.iv_roomCover, "field 'ivRoomCover'", ImageView.class);
        coverView = view;
        // ButterKnife's debouncing listener drops taps that arrive before the previous tap has
        // been handled.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClickChangeCover();
            }
        });
        target.etRoomName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_room_name, "field 'etRoomName'", EditText.class);
        target.etAnnouncement = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_announcement, "field 'etAnnouncement'", EditText.class);
        target.tvType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        // The change-type row has no field; only its click is bound.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.v_actionChangeType, "method 'showChangeTypeDialog'");
        changeTypeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.showChangeTypeDialog();
            }
        });
    }

    @Override public void unbind() {
        LiveRoomSettingActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRoomCover = null;
        target.etRoomName = null;
        target.etAnnouncement = null;
        target.tvType = null;

        // Clearing the listeners drops their references to the activity.
        coverView.setOnClickListener(null);
        coverView = null;
        changeTypeView.setOnClickListener(null);
        changeTypeView = null;
    }
}
