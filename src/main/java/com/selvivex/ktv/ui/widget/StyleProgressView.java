/*
 * Shows a transfer in three steps tracked by state: 0 plays an arrows animation, 1 shows numeric
 * progress, and 2 plays a completion animation and then runs finishCallback. startProgress picks
 * the download or upload files by type and requests both. The arrows start only once both
 * animations have been stored. onFinished() moves state from 0 to 1 and, in state 2, runs
 * finishCallback. setProgress(100) schedules the completion step 200ms later.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.selvivex.sing.R;

/**
 * 状态的进度条
 */
public class StyleProgressView extends FrameLayout implements SVGACallback {

    private SVGAImageView svgaImage;
    private ProgressTextView progressText;
    private SVGADrawable arrowsAnim, okAnim;
    private int type;
    private int parseId;
    private Runnable finishCallback;
    /**
     * 0 means the arrows animation, 1 means numeric progress, and 2 means the completion
     * animation.
     */
    private int state = 0;

    public StyleProgressView(Context context) {
        super(context);
        // Only views inflated from XML get onFinishInflate called for them, so the code-only
        // constructor calls it itself to build the child views.
        onFinishInflate();
    }

    public StyleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_style_progress, this);
        progressText = findViewById(R.id.tv_progress);
        svgaImage = findViewById(R.id.imageView);
        // Each animation plays once, so onFinished() runs once per animation and moves the state
        // forward.
        svgaImage.setLoops(1);
        svgaImage.setCallback(this);
    }

    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void startProgress(int type) {
        this.type = type;
        arrowsAnim = null;
        okAnim = null;
        final int id = ++parseId;
        String arrowsFile;
        String okFile;
        // type 0 selects the download files and any other value selects the upload files. type is
        // also passed to progressText.setProgress.
        if (type == 0) {
            arrowsFile = "download_arrows.svga";
            okFile = "download_ok.svga";
        } else {
            arrowsFile = "upload_arrows.svga";
            okFile = "upload_ok.svga";
        }

        SVGAParser parser = new SVGAParser(getContext());
        parser.parse(okFile, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (id != parseId) return;
                okAnim = new SVGADrawable(videoItem);
                // Whichever of the two callbacks runs second sees the other field already set and
                // calls showArrows. If one never runs, nothing is shown.
                if (arrowsAnim != null) showArrows();
            }

            @Override
            public void onError() {

            }
        });
        parser.parse(arrowsFile, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (id != parseId) return;
                arrowsAnim = new SVGADrawable(videoItem);
                // This mirrors the check in the ok callback, so showArrows runs only when both
                // animations are present.
                if (okAnim != null) showArrows();

            }

            @Override
            public void onError() {

            }
        });

    }

    private void showArrows() {
        state = 0;
        progressText.setVisibility(INVISIBLE);
        svgaImage.setImageDrawable(arrowsAnim);
        svgaImage.startAnimation();
    }

    private void showOk() {
        // A repeated 100 can queue several showOk calls, but only the first one switches the
        // animation.
        if (state == 2) return;
        state = 2;
        progressText.setVisibility(INVISIBLE);
        svgaImage.setImageDrawable(okAnim);
        svgaImage.startAnimation();
    }


    public void setProgress(int progress) {
        // Progress that arrives outside state 1, for example during the arrows animation, is
        // dropped.
        if (state != 1) return;
        if (progressText.getVisibility() != VISIBLE) {
            progressText.setVisibility(VISIBLE);
        }
        progressText.setProgress(type, progress);
        if (progress == 100) {
            // The 200ms delay keeps the 100 visible briefly before the completion animation
            // replaces it.
            postDelayed(this::showOk, 200);
        }
    }

    // Called when an animation has finished playing
    @Override
    public void onFinished() {
        if (state == 0) {
            state = 1;
            // setProgress(0) makes the progress text visible, starting at zero.
            setProgress(0);
        } else if (state == 2 && finishCallback != null) {
            finishCallback.run();
        }
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onPause() {

    }
}
