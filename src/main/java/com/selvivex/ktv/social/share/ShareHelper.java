/*
 * Prepares what a share channel still lacks before ShareManager can complete it: a fetched link, a
 * downloaded or rendered image, or a downloaded video file. Every result is stored back into the
 * shared ShareContent. share shows a loading dialog, picks a preparation path by channel type and
 * reports success or failure through the single SingleCallback it holds, after which ShareManager
 * tries the channel again. Network work is added to the disposables container, and video downloads
 * run through a DownloadDialog. setContent must be called before share, since every path reads
 * content.
 */
package com.selvivex.ktv.social.share;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.download.FileDownloadTask;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.ui.widget.LoadingDialog;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.ViewUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper implements DialogInterface.OnDismissListener {
    /**
     * Created on the first video download and reused; stopSharing cancels it and release releases
     * it.
     */
    DownloadDialog shareRunner;
    ShareContent content;
    /**
     * Holds one pending result at a time: each share call replaces it, so a late result from an
     * earlier request is delivered to the newer callback.
     */
    SingleCallback<Boolean> callback;

    private SelvivexBaseActivity activity;
    /**
     * Created on the first showProgress call and made cancelable, with this helper as its dismiss
     * listener, so dismissing it reaches onDismiss.
     */
    private LoadingDialog progressDialog;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public ShareHelper(SelvivexBaseActivity activity) {
        this.activity = activity;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    /**
     * Releases the download dialog, hides progress and drops the activity and callback; share must
     * not be called afterwards, since the paths need the activity.
     */
    public void release() {
        if (shareRunner != null) {
            shareRunner.cancel();
        }
        hideProgress();
        disposables.clear();
        activity = null;
        this.callback = null;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(this);
        }

        // Repeated preparation passes call showProgress again, so showing is skipped when the
        // dialog is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void stopSharing() {
        if (shareRunner != null) {
            shareRunner.cancel();
        }
    }

    /**
     * Progress is shown and the callback stored before dispatch, because some paths report
     * synchronously (for example YouTube with text but no ready file). Types 3, 9, 10, 11, 12 and
     * 15 only need their link.
     */
    public void share(int type,
                      SingleCallback<Boolean> callback) {
        showProgress();
        this.callback = callback;
        switch (type) {
            case 1: {
                shareFacebook();
                break;
            }
            case 2: {
                shareTwitter();
                break;
            }
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
                fetchLink(type);
                break;
            case 5:
                shareInstagram();
                break;
            case 6:
                shareSnapchat();
                break;
            case 7:
                shareYoutube();
                break;
            case 8:
                shareSave();
                break;
        }
    }

    /**
     * Link first, then file. With no YouTube text the link is fetched and the retry comes back
     * here. With text, a ready file leads to the video download, and otherwise preparation reports
     * failure.
     */
    private void shareYoutube() {
        if (content.getText(7) == null) {
            fetchLink(7);
        } else {
            if (content.isFileReady()) {
                downloadAndShareVideo(7);
            } else {
                callback.onCallback(false);
            }
        }
    }

    private void shareSave() {
        downloadAndShareVideo(8);
    }

    /**
     * Snapchat needs its link first, then a rendered cover card, which renderAndShareImage builds
     * only for platform 2 content.
     */
    private void shareSnapchat() {
        if (content.getText(6) == null) {
            fetchLink(6);
        } else {
            renderAndShareImage(6);
        }
    }

    /**
     * After the link, platform 2 content shares its video when the file is ready and a rendered
     * cover card when it is not. Other platforms download their image when one is set.
     */
    private void shareInstagram() {
        if (content.getText(5) == null) {
            fetchLink(5);
        } else {
            if (content.getPlatform() == 2) {
                if (content.isFileReady()) {
                    downloadAndShareVideo(5);
                } else {
                    renderAndShareImage(5);
                }
            } else if (content.getImageUrl() != null) {
                downloadImage(5);
            }
        }
    }

    private void shareFacebook() {
        if (content.getText(1) == null) {
            fetchLink(1);
        }
    }

    private void shareTwitter() {
        if (content.getText(2) == null) {
            fetchLink(2);
        } else if (content.getImageUrl() != null) {
            downloadImage(2);
        }
    }

    /**
     * The content builds the request for the type. On success the returned string is stored as
     * that type's text and the callback gets true; on an API error it gets false.
     */
    private void fetchLink(int type) {
        Single request = content.buildRequest(type);
        disposables.add((io.reactivex.disposables.Disposable)
                request.compose(RxUtils.singleSchedulers()).subscribeWith(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleText((String) o);
                    }

                    private void handleText(String text) {
                        content.putText(type, text);
                        callback.onCallback(true);
                    }

                    @Override
                    public void onApiError(ApiCommonError t) {
                        callback.onCallback(false);
                    }
                }));
    }

    /**
     * Downloads the content image into a cache file prefixed with the type and attaches that file
     * to the content for the type. Success is reported once, on completion, rather than per
     * emitted item.
     */
    private void downloadImage(int type) {
        disposables.add(downloadFile(type,
                content.getImageUrl())
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onNext(Object file) {
                        handleFile((File) file);
                    }

                    private void handleFile(File file) {
                        content.putFileFor(type, file);
                    }

                    @Override
                    public void onComplete() {
                        callback.onCallback(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onCallback(false);
                    }
                }));
    }

    /**
     * Serves only as the inflation parent so layout params resolve; the rendered view is not
     * attached to it.
     */
    private ViewGroup getRootView() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    //region about render
    private void renderAndShareImage(int type) {
        // Download and render form one chain: renderShareImage overwrites the downloaded cover
        // file with the composed card, so the file stored for the type is the rendered JPEG.
        if (content.getPlatform() == 2) {
            disposables.add(downloadFile(type, content.getImageUrl())
                    .map((Function<File, File>) this::renderShareImage)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribeWith(new ApiObserver() {
                        @Override
                        public void onNext(Object file) {
                            handleFile((File) file);
                        }

                        private void handleFile(File file) {
                            content.putFileFor(type, file);
                        }

                        @Override
                        public void onComplete() {
                            callback.onCallback(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onCallback(false);
                        }
                    }));
        }
    }

    /**
     * Inflates the share card off screen and sets a 335dp square, center-cropped cover decoded
     * from the file, plus title and artist text. It then sizes the card to 375dp square, draws it
     * to a bitmap and writes it over the input file as JPEG at quality 90.
     */
    private File renderShareImage(File file)
            throws Exception {
        //render image
        View rendered = LayoutInflater.from(activity).inflate(
                R.layout.v_share_img_user_work,
                getRootView(),
                false);
        ImageView cover = (ImageView) rendered.findViewById(R.id.iv_cover);
        int coverSize = DisplayUtils.dpToPxCeil(activity, 335);
        ViewUtils.setViewSize(cover, coverSize, coverSize);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        TextView songName = (TextView) rendered.findViewById(R.id.tv_songName);
        songName.setText(content.getTitle());
        TextView artist = (TextView) rendered.findViewById(R.id.tv_artist);
        artist.setText(content.getContent());
        int size = DisplayUtils.dpToPxCeil(activity, 375);
        ViewUtils.setViewSize(rendered, size, size);
        Bitmap bitmap = ViewUtils.toBitmap(rendered);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }


    /**
     * The cache name is the type, an underscore and the URL's last path segment, so type 5 with
     * .../covers/a.jpg gives 5_a.jpg and each channel keeps its own copy. A URL with no slash is
     * used whole, since lastIndexOf returns -1. The app cache dir is used when no image cache dir
     * exists.
     */
    private io.reactivex.Observable<File> downloadFile(int type, String src) {
        File dir = KTVUtility.getImageCacheDir();
        if (dir == null) {
            dir = LiveApplication.getInstance().getCacheDir();
        }
        File file = new File(dir, type + "_" + src.substring(src.lastIndexOf("/") + 1));
        analytics.core.Analytics.info("download img " + src + " to " + file.getPath());
        return RxUtils.downloadFile(src, file);
    }

    /**
     * Title text holds the video URL here; when it is empty a transcode URL is requested first and
     * the retry comes back. A finished download is marked by a sibling file with a .ok suffix, and
     * only when both files exist is the cached video reused and success reported at once.
     * Otherwise the loading dialog is hidden and the download dialog takes over.
     */
    private void downloadAndShareVideo(final int type) {
        String src = content.getTitleText();
        if (TextUtils.isEmpty(src)) {
            generateVideoUrl(type);
            return;
        }
        File dir = KTVUtility.getVideoDir();
        if (dir == null) {
            dir = LiveApplication.getInstance().getCacheDir();
        }
        // Named only by the URL's last path segment, with no type prefix, so all channels share
        // one copy of the video.
        final File file = new File(dir, src.substring(src.lastIndexOf("/") + 1));
        if (file.exists()) {
            File finish = new File(file.getPath() + ".ok");
            if (finish.exists()) {
                analytics.core.Analytics.info("video already download to " + file.getPath());
                content.setFile(file);
                callback.onCallback(true);
                return;
            }
        }

        hideProgress();
        if (shareRunner == null) {
            shareRunner = new DownloadDialog(activity);
        }
        FileDownloadTask downloadTask = new FileDownloadTask("-1", src, file, null, 1);
        shareRunner.show();
        analytics.core.Analytics.info("download video " + src + " to " + file.getPath());
        shareRunner.start(downloadTask, new SingleCallback() {
            @Override
            public void onCallback(Object o) {
                handleResult((Boolean) o);
            }

            // On success the file is attached to the content; for save (8) the path is shown in a
            // toast and passed to the activity if it is still alive. On failure the callback gets
            // false unless release has already cleared it.
            private void handleResult(Boolean result) {
                if (result) {
                    content.setFile(file);
                    if (type == 8) {
                        ToastUtils.showShort(
                                LocaleUtils.getString(R.string.Share_Save_Success_Tip)
                                        + " "
                                        + file.getAbsolutePath());
                        // Release may null the activity while the download runs, so it is checked
                        // before use.
                        if (!(activity == null || (!ActivityUtils.isActivityAlive(activity)))) {
                            activity.saveVideoToGalleryWhenStorageGranted(file.getAbsolutePath());
                        }
                    }
                    if (callback != null) {
                        callback.onCallback(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onCallback(false);
                    }
                }
            }
        });
    }

    /**
     * Requests a transcoded video URL for the work id and stores it as title text, so the retried
     * downloadAndShareVideo finds a non-empty source.
     */
    private void generateVideoUrl(int shareType) {
        analytics.core.Analytics.info("generate video url");
        disposables.add(ApiServices.workApi()
                .transcodeToSquare(content.getWorkId())
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onNext(Object resp) {
                        handleUrl((String) resp);
                    }

                    private void handleUrl(String addr) {
                        analytics.core.Analytics.info("get transcode video url is " + addr);
                        content.setTitleText(addr);
                        callback.onCallback(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onCallback(false);
                    }
                }));
    }

    //endregion

    @Override
    public void onDismiss(DialogInterface dialog) {
        disposables.clear();
    }
}
