/*
 * Downloads SysAdvNotice items from one server endpoint page by page and saves them to a local
 * database through AdvNoticeDao, while serving paged reads from it. fetchRemoteNotices runs one
 * request at a time under loading. Each fetched notice is given status 1 and queued in
 * remoteNewNotices, and the method calls itself again while the server reports more left. API
 * errors are retried after a delay. flushNotices writes queued notices in batches of up to 20 on a
 * new thread, with dbBusy keeping reads and writes apart. Every finished read or write posts a
 * follow-up flush to the main looper.
 */
package com.selvivex.ktv.pages.personal.notice;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Handler;
import android.os.Looper;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.database.AdvNoticeDao;
import com.selvivex.ktv.event.NoticeEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.NoticeListResult;
import com.selvivex.ktv.models.SysAdvNotice;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SysAdvNoticeViewModel extends AndroidViewModel {
    private final Object lock = new Object();
    /**
     * True while a server request is in flight; a fetch made meanwhile is dropped, not queued.
     */
    private boolean loading;
    /**
     * Count of API errors in a row; only a successful response resets it. Example: errors 1, 2 and
     * 3 each schedule a retry, and the 4th does not. From then on, later errors schedule nothing
     * until a success sets failures back to 0.
     */
    private int failures;
    /**
     * Fetched notices waiting to be saved, in FIFO order and guarded by lock; a failed batch
     * returns to the front.
     */
    private LinkedList<SysAdvNotice> remoteNewNotices = new LinkedList<>();
    /**
     * Held during a local query or an insert batch, so the two never overlap.
     */
    private AtomicBoolean dbBusy = new AtomicBoolean(false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public SysAdvNoticeViewModel(Application application) {
        super(application);
    }

    /**
     * A call made while a request is in flight, including a delayed retry, returns without doing
     * anything.
     */
    public void fetchRemoteNotices() {
        if (loading) {
            return;
        }
        loading = true;
        final Single<NoticeListResult<SysAdvNotice>> single
                = ApiServices.userInfoApi().getAdvCommonNotices();
        single.compose(RxUtils.singleSchedulers()).subscribe(new ApiErrorHandlingObserver<NoticeListResult<SysAdvNotice>>() {
            @Override
            public void onSuccess(NoticeListResult<SysAdvNotice> noticeListResult) {
                handleResult(noticeListResult);
            }

            @Override
            public void onApiError(ApiCommonError error) {
                KtvLogger.error("SysAdvNoticeViewModel", "\u52a0\u8f7d\u670d\u52a1\u5668notice\u5931\u8d25");
                loading = false;
                // Tried again 5 s after an API error, at most 3 times in a row.
                if (++failures <= 3) {
                    mainHandler.postDelayed(() -> fetchRemoteNotices(), 5000);
                }
            }

            // loading is cleared first, so the fetchRemoteNotices call below is not rejected.
            public void handleResult(NoticeListResult<SysAdvNotice> result) {
                loading = false;
                failures = 0;
                final ArrayList<SysAdvNotice> notices = result.getList();
                // An empty page ends the cycle with no flush and no further request.
                if (notices.isEmpty()) {
                    log("\u670d\u52a1\u5668notice\u4e3a\u7a7a");
                    return;
                }
                synchronized (lock) {
                    for (SysAdvNotice notice: notices) {
                        // Every fetched notice is stored with status 1.
                        notice.setStatus(1);
                        remoteNewNotices.offer(notice);
                    }
                    log("\u5f80remoteNewNotice\u63d2\u5165\u6570\u636e\uff0c\u5217\u8868\u5927\u5c0f\u4e3a:"+remoteNewNotices.size());
                }
                flushNotices();
                if (result.getLeftNum() > 0) {
                    log("\u670d\u52a1\u5668\u8fd8\u6709\u66f4\u591anotice\uff0c\u7ee7\u7eed\u52a0\u8f7d");
                    // The next page is requested at once, while this page may still be waiting to
                    // be written.
                    fetchRemoteNotices();
                }
            }
        });
    }

    /**
     * Returns null when dbBusy is already held, so callers must check. The flag is taken now and
     * released only inside queryLocalNotices, so the returned Single must be subscribed or inserts
     * stay blocked.
     */
    public Single<List<SysAdvNotice>> loadLocalNotices(final int last_id) {
        if (dbBusy.compareAndSet(false, true)) {
            log("\u52a0\u8f7d\u672c\u5730notice");
            return Single.create((SingleOnSubscribe<List<SysAdvNotice>>) e -> queryLocalNotices(last_id, e));
        }
        log("\u6570\u636e\u5e93\u64cd\u4f5c\u8fdb\u884c\u4e2d\uff0c\u52a0\u8f7d\u672c\u5730notice\u6682\u505c");
        return null;
    }

    private void queryLocalNotices(int last_id, SingleEmitter<List<SysAdvNotice>> e) throws Exception {
        try {
            // Reads up to 20 rows with last_id and emits the DAO's list as it is.
            e.onSuccess(AdvNoticeDao.getInstance().queryAdvNotices(last_id, 20));
            dbBusy.set(false);
        } catch (Exception ex) {
            e.onError(ex);
            dbBusy.set(false);
        }
        // Notices that arrived while this read held dbBusy are written now.
        mainHandler.post(() -> { flushNotices();});
    }

    //刷新数据库
    private void flushNotices() {
        // The read or write that is running posts a new flush when it finishes, so notices queued
        // now are picked up then.
        if (dbBusy.compareAndSet(false, true)) {
            log("\u5f00\u59cb\u63d2\u5165\u6570\u636e");
            //取本次需要插入的数据，最大20条
            final ArrayList<SysAdvNotice> notices = new ArrayList<>(20);
            synchronized (lock) {
                // Batching example: 45 queued notices go out as 20, 20 and 5, and the following
                // flush finds the queue empty and releases dbBusy.
                for (int i = 0; i < 20; i++) {
                    final SysAdvNotice notice = remoteNewNotices.poll();
                    if (notice == null) {
                        break;
                    }
                    notices.add(notice);
                }
                log("\u63d2\u5165\u8fdb\u884c\u4e2d\uff0c\u63d2\u5165\u961f\u5217size="+notices.size() + ", remoteNewNotice size " + remoteNewNotices.size());
            }
            if (notices.isEmpty()) {
                //待插入数据为空
                log("\u5f85\u63d2\u5165\u6570\u636e\u4e3a\u7a7a\uff0c\u4e0d\u8fdb\u884c\u64cd\u4f5c");
                dbBusy.set(false);
                return;
            }
            // The new thread owns dbBusy until insertNotices clears it.
            new Thread(() -> insertNotices(notices)).start();
        }
    }

    /**
     * A failed batch is pushed back to the head in order, so the posted flush retries it first.
     * NoticeEvent(10009) is posted after every attempt, success or failure.
     */
    private void insertNotices(ArrayList notices) {
        if (!AdvNoticeDao.getInstance().saveAdvNotices(notices)) {
            //插入失败，需要重试
            synchronized (lock) {
                remoteNewNotices.addAll(0, notices);
            }
            log("\u63d2\u5165\u5931\u8d25\uff0c\u5c06\u5f85\u63d2\u5165\u961f\u5217\u91cd\u65b0\u653e\u5165remoteNewNotice\u5934\u90e8");
        } else {
            log("\u63d2\u5165\u6210\u529f");
        }
        dbBusy.set(false);
        mainHandler.post(() -> { flushNotices();});
        EventBus.getDefault().post(new NoticeEvent(10009));
    }

    private void log(String msg) {
        // Debug logging is disabled.
    }
}
