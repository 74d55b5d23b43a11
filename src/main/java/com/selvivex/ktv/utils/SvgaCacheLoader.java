package com.selvivex.ktv.utils;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads SVGA animations by URL through a disk cache: each file is downloaded once into the svga
 * folder, named by the MD5 of its URL, and parsed from there on every later load.
 */
public class SvgaCacheLoader {

    /**
     * Emits the parsed animation once, then completes. The download runs on the subscribing
     * thread, so callers compose in their schedulers.
     */
    public static Observable<SVGAVideoEntity> loadSvga(final String url) {
        final String cacheKey = StringUtils.md5Hex(url == null ? "" : url);
        return RxUtils.downloadFile(url, new File(getCacheDir(), cacheKey))
                .flatMap(new Function<File, ObservableSource<SVGAVideoEntity>>() {
                    @Override
                    public ObservableSource<SVGAVideoEntity> apply(File file) {
                        return parse(file, cacheKey);
                    }
                });
    }

    /**
     * A file that cannot be parsed is deleted, so the next load downloads it again.
     */
    private static Observable<SVGAVideoEntity> parse(final File file, final String cacheKey) {
        return Observable.create(new ObservableOnSubscribe<SVGAVideoEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<SVGAVideoEntity> emitter) throws Exception {
                FileInputStream input = new FileInputStream(file);
                new SVGAParser(LiveApplication.getInstance()).parse(input, cacheKey, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(videoItem);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError() {
                        file.delete();
                        if (!emitter.isDisposed()) {
                            emitter.onError(new IOException("svga parse failed: " + file.getName()));
                        }
                    }
                });
            }
        });
    }

    /**
     * The svga folder of the app directory, or a folder in the app cache when there is no
     * external storage.
     */
    private static File getCacheDir() {
        File dir = KTVUtility.getSvgaDir();
        if (dir == null) {
            dir = new File(LiveApplication.getInstance().getCacheDir(), "svga");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }
}
