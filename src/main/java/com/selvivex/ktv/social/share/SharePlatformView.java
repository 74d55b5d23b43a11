/*
 * A four-button share row (Facebook, Twitter, copy link, more) whose label colour comes from an
 * optional XML attribute and defaults to white. Each click reports a fixed option number (1, 2, 3
 * or 15) to the listener, the same numbers ShareContent uses.
 */
package com.selvivex.ktv.social.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.ktv.ui.widget.AlphableButton;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

public class SharePlatformView extends FrameLayout {

    @BindView(R.id.share_dialog_fb)
    AlphableButton shareDialogFb;
    @BindView(R.id.share_dialog_tw)
    AlphableButton shareDialogTw;
    @BindView(R.id.share_dialog_copy)
    AlphableButton shareDialogCopy;
    @BindView(R.id.share_dialog_more)
    AlphableButton shareDialogMore;
    private int textColor;
    private SingleCallback<Integer> listener;

    public void setListener(SingleCallback<Integer> listener) {
        this.listener = listener;
    }

    /**
     * Built from code, so attributes are applied first to have textColor ready. onFinishInflate is
     * then called by hand because no XML inflation will trigger it.
     */
    public SharePlatformView(Context context) {
        super(context);
        applyAttributes(null, 0);
        onFinishInflate();
    }

    /**
     * Used from XML. The framework calls onFinishInflate after inflation, and by then
     * applyAttributes has already set textColor.
     */
    public SharePlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_share_platform, this);
        ButterKnife.bind(this, this);
        shareDialogFb.setTextColor(textColor);
        shareDialogTw.setTextColor(textColor);
        shareDialogCopy.setTextColor(textColor);
        shareDialogMore.setTextColor(textColor);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        textColor = ContextCompat.getColor(getContext(), R.color.white);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.SharePlatformView, defStyle, 0);
        // With null attrs the default white is kept.
        textColor = typedArray.getColor(R.styleable.SharePlatformView_platform_labelColor, textColor);
        // recycle returns the TypedArray for reuse, so it must not be read after this line.
        typedArray.recycle();
    }

    @OnClick(R.id.share_dialog_fb)
    public void onShareDialogFbClicked() {
        // Clicks that arrive before setListener are dropped.
        if (listener != null) {
            listener.onCallback(1);
        }
    }

    @OnClick(R.id.share_dialog_tw)
    public void onShareDialogTwitterClicked() {
        if (listener != null) {
            listener.onCallback(2);
        }
    }


    @OnClick(R.id.share_dialog_copy)
    public void onShareDialogCopyClicked() {
        if (listener != null) {
            listener.onCallback(3);
        }
    }

    @OnClick(R.id.share_dialog_more)
    public void onShareDialogMoreClicked() {
        if (listener != null) {
            listener.onCallback(15);
        }

    }

}
