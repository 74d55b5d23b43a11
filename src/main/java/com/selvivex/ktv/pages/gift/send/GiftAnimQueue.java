/*
 * Plays queued gift-send tasks one at a time on a single bound UserSendGiftView. Tasks enter
 * through enqueue from any thread, and that first playNext call is posted to the main looper;
 * playNext takes the head of the list and marks the slot busy with isPlaying. A task without an
 * SVGA url shows its picture loaded as a bitmap. Any other task gets its SVGA entity from a small
 * in-memory cache or from a download that is then cached. When the view calls the finish callback
 * set in bindGiftView, the slot is freed and the next task starts. The PlayGuard is asked before
 * and after each load, and an inactive page empties the queue and resets the view.
 */
package com.selvivex.ktv.pages.gift.send;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.pages.gift.model.Gift;
import com.selvivex.ktv.pages.gift.model.GiftPlayTask;
import com.selvivex.ktv.pages.gift.view.UserSendGiftView;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.SvgaCacheLoader;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays a queue gift animation on the given gift view
 */
public class GiftAnimQueue {
    /**
     * Synchronized because enqueue adds to it from whatever thread calls it.
     */
    private List<GiftPlayTask> pendingTasks = Collections.synchronizedList(new LinkedList<>());
    /**
     * Becomes true once a dequeued task passes canPlay, and becomes false when its animation
     * finishes, its load fails or the view is reset. While it is true, playNext returns at once,
     * so only one task plays at a time.
     */
    private boolean isPlaying;
    /**
     * Load callbacks read this field when they complete instead of capturing the task, and a new
     * task is taken only while isPlaying is false.
     */
    private GiftPlayTask currentTask;
    private UserSendGiftView giftView;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds at most five decoded SVGA entities, keyed by the MD5 hex of their url; since sizeOf is
     * not overridden, LruCache counts entries.
     */
    private LruCache<String, SVGAVideoEntity>
            svgaCache = new LruCache<>(5);
    /**
     * Must be set before the first enqueue, because playNext calls isActive and canPlay on it
     * directly.
     */
    private PlayGuard playGuard;

    /**
     * Play guard will first check the status of the page hosting the gift view (active or not),
     *
     * Returns true if we can keep play the gift animation
     */
    public void setPlayGuard(PlayGuard guard) {
        this.playGuard = guard;
    }


    /**
     * Bind gift view to the animation queue.
     */
    public void bindGiftView(UserSendGiftView giftView) {
        this.giftView = giftView;
        // Registered so that when the view signals the end of an animation, the slot is freed and
        // the next queued task is tried.
        this.giftView.setAnimFinishCallback(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                playNext();
            }
        });
    }

    /**
     * Enqueue to end of gift queue and play if possible
     */
    public void enqueue(GiftPlayTask task) {
        if (task == null) return;
        pendingTasks.add(task);
        // playNext touches the view, so a call from another thread is posted to the main looper;
        // the task is already in the list either way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playNext();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            });
        }
    }

    /**
     * Clear the queue, dispose pending loads and cancel animations
     */
    public void release() {
        // Disposing the load subscriptions stops a late SVGA result from reaching showSvgaGift;
        // isPlaying is not changed here.
        pendingTasks.clear();
        disposables.clear();

        giftView.cancelAnimations();

    }

    /**
     * Hide gift view and play next
     */
    public void hideGiftView() {
        giftView.setVisibility(View.INVISIBLE);
        playNext();
    }

    /**
     * Cancel all animations and hide the view
     */
    public void resetView() {
        isPlaying = false;
        giftView.cancelAnimations();
        giftView.setVisibility(View.INVISIBLE);
    }

    private void playNext() {
        // Checked before dequeuing: on an inactive page isPageActive has already cleared the queue
        // and the view.
        if (!isPageActive()) {
            return;
        }
        if (isPlaying || pendingTasks.isEmpty()) {
            return;
        }
        // The head is removed before canPlay is asked, so a refused task is dropped, not retried;
        // with [A, B] and A refused, A is gone and the recursive call considers B.
        currentTask = pendingTasks.remove(0);
        if (playGuard.canPlay(currentTask)) {
            isPlaying = true;
        } else {
            playNext();
            return;
        }


        // A null or empty SVGA url means a static picture; any other url takes the SVGA path.
        if (TextUtils.isEmpty(currentTask.getSvgaUrl())) {
            showGiftImage();
        } else {
            loadSvga();
        }
    }

    private void showGiftImage() {
        // No animation is started for a super-fan gift here, so the slot is freed and the next
        // queued task starts.
        if (Gift.isSuperFan(currentTask.getGiftId())) {
            isPlaying = false;
            playNext();
            return;
        }
        // Both outcomes settle the slot: success passes the bitmap on, failure frees the slot and
        // moves on so a bad image does not stall the queue.
        ImageLoader.with(LiveApplication.getInstance())
                .loadInto(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showBitmapGift(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        isPlaying = false;
                        playNext();
                    }
                }, 0, currentTask.getGiftPic());
    }

    private void loadSvga() {
        // A cache hit shows the gift synchronously, with no subscription.
        SVGAVideoEntity cacheImage = getCachedSvga(currentTask);
        if (cacheImage != null) {
            showSvgaGift(cacheImage);
        } else {
            ApiObserver o = SvgaCacheLoader.loadSvga(currentTask.getSvgaUrl())
                    .compose(RxUtils.schedulersTransformer())
                    .subscribeWith(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            onSvgaLoaded((SVGAVideoEntity) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isPlaying = false;
                            playNext();
                        }

                        public void onSvgaLoaded(SVGAVideoEntity svgaVideoEntity) {
                            // Cached under the current task's url before showing, so a later task
                            // with the same url skips the download.
                            cacheSvga(currentTask, svgaVideoEntity);
                            showSvgaGift(svgaVideoEntity);
                        }
                    });
            // Tracked so that release can dispose a download still in flight.
            disposables.add(o);
        }
    }

    private void showBitmapGift(Bitmap gift) {
        if (!isPageActive()) {
            return;
        }
        // canPlay is asked again because the load is asynchronous, and the answer may have changed
        // since the task was dequeued.
        if (!playGuard.canPlay(currentTask)) {
            isPlaying = false;
            playNext();
        } else {
            giftView.setUser(currentTask.getSendGiftUser());
            giftView.setGift(currentTask.getGiftName(), gift);
            giftView.slideIn();
        }
    }

    private void showSvgaGift(SVGAVideoEntity svgaVideoEntity) {
        if (!isPageActive()) {
            return;
        }

        if (!playGuard.canPlay(currentTask)) {
            isPlaying = false;
            playNext();
        } else {
            giftView.setUser(currentTask.getSendGiftUser());
            giftView.setGift(currentTask.getGiftName(), svgaVideoEntity);
            giftView.slideIn();
        }
    }

    private boolean isPageActive() {
        // An inactive page cancels animations, hides the view, clears isPlaying, empties the queue
        // and disposes loads before false is returned.
        if (!playGuard.isActive()) {
            resetView();
            release();
            return false;
        }
        return true;
    }

    private void cacheSvga(GiftPlayTask task, SVGAVideoEntity svgaVideoEntity) {
        // The key is the MD5 hex of the url, the same key getCachedSvga looks up.
        String urlMd5 = StringUtils.md5Hex(task.getSvgaUrl());
        svgaCache.put(urlMd5, svgaVideoEntity);
    }

    private SVGAVideoEntity getCachedSvga(GiftPlayTask task) {
        // A null task or url yields null, which loadSvga treats as a cache miss.
        if (task != null && task.getSvgaUrl() != null) {
            String urlMd5 = StringUtils.md5Hex(task.getSvgaUrl());
            return svgaCache.get(urlMd5);
        }
        return null;
    }

    public interface PlayGuard {
        boolean isActive();

        boolean canPlay(GiftPlayTask task);
    }
}
