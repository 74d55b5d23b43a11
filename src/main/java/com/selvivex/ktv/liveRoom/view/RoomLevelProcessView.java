/*
 * Shows a room level badge, a progress bar and a "current/needed" label. onFinishInflate inflates
 * its own layout into this FrameLayout and binds the views with ButterKnife. updateProgress uses
 * those views, so it works only after that inflation.
 */
package com.selvivex.ktv.liveRoom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.sing.R;

public class RoomLevelProcessView extends FrameLayout {

    public RoomLevelProcessView(Context context) {
        super(context);
        // Calling onFinishInflate here inflates and binds the child layout for views built in
        // code.
        onFinishInflate();
    }

    public RoomLevelProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomLevelProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.rlv_room)
    RoomLevelView roomLevelView;
    @BindView(R.id.pb_room_level)
    ProgressBar progressBar;
    @BindView(R.id.tv_process)
    TextView tvProcess;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_level_process, this);
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void updateProgress(int level, int currentProgress, int currentLevelNeedExp) {
        roomLevelView.setLevel(level);
        progressBar.setMax(100);
        // Progress is the truncated percentage of the level requirement: 37 of 120 gives 30.8,
        // shown as 30.
        progressBar.setProgress((int) (currentProgress * 100f / currentLevelNeedExp));
        tvProcess.setText(currentProgress + "/" + currentLevelNeedExp);
    }

}
