/*
 * Downloads SystemNotice items from one of two endpoints, chosen by msgType, and saves them to a
 * local database through SystemNoticeDao. It also serves paged reads and single-notice reads from
 * that database. fetchRemoteNotices runs one request at a time under loading. Each notice is
 * prepared with prepareToDB, status 1 and its msgType, then queued in remoteNewNotices, and the
 * method pages on while the server reports more. flushNotices writes the queue in batches of up to
 * 20 on a new thread. dbBusy keeps every local read and write apart, and each one that finishes
 * posts another flush to the main looper.
 */
package com.selvivex.ktv.pages.personal.notice;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Handler;
import android.os.Looper;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.database.SystemNoticeDao;
import com.selvivex.ktv.event.NoticeEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.NoticeListResult;
import com.selvivex.ktv.models.SystemNotice;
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

public class SystemNoticeViewModel extends AndroidViewModel {
    private final Object lock = new Object();
    /**
     * Shared by both msgType values: a fetch for one type while the other is loading is dropped.
     */
    private boolean loading;
    /**
     * API errors in a row, reset only on success. Errors 1 to 3 schedule a retry, and any error
     * after that does not until a success resets the count.
     */
    private int failures;
    private LinkedList<SystemNotice> remoteNewNotices = new LinkedList<>();
    private AtomicBoolean dbBusy = new AtomicBoolean(false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SystemNoticeViewModel(Application application) {
        super(application);
    }

    public void fetchRemoteNotices(int msgType) {
        if (loading) {
            log("\u6b63\u5728\u6267\u884c networking");
            return;
        }
        log("\u52a0\u8f7d\u670d\u52a1\u5668\u65b0\u7684SystemNotice");
        loading = true;
        // msgType 0 calls getSysCommonNotices; any other value calls getCommonNotices.
        final Single<NoticeListResult<SystemNotice>> single = msgType == 0 ? ApiServices.userInfoApi().getSysCommonNotices() : ApiServices.userInfoApi().getCommonNotices();
        single.compose(RxUtils.singleSchedulers()).subscribe(new ApiErrorHandlingObserver<NoticeListResult<SystemNotice>>() {
            @Override
            public void onSuccess(NoticeListResult<SystemNotice> result) {
                handleResult(result);
            }

            // loading is cleared before the recursive fetch below; failures goes back to 0 on any
            // successful response, even an empty one.
            public void handleResult(NoticeListResult<SystemNotice> result) {
                loading = false;
                failures = 0;
                final ArrayList<SystemNotice> notices = result.getList();
                if (notices.isEmpty()) {
                    log("\u670d\u52a1\u5668notice\u4e3a\u7a7a");
                    return;
                }
                synchronized (lock) {
                    for (SystemNotice notice: notices) {
                        notice.prepareToDB();
                        notice.setStatus(1);
                        // Stamping msgType on each row records which endpoint fetched it.
                        notice.setMsgType(msgType);
                        remoteNewNotices.offer(notice);
                    }
                    log("\u5f80remoteNewNotice\u63d2\u5165\u6570\u636e\uff0c\u5217\u8868\u5927\u5c0f\u4e3a:"+remoteNewNotices.size());
                }
                flushNotices();
                if (result.getLeftNum() > 0) {
                    log("\u670d\u52a1\u5668\u8fd8\u6709\u66f4\u591anotice\uff0c\u7ee7\u7eed\u52a0\u8f7d");
                    // The follow-up page uses the same msgType and starts at once, with no delay.
                    fetchRemoteNotices(msgType);
                }
            }

            @Override
            public void onApiError(ApiCommonError error) {
                // loading is cleared so that the delayed retry, or any other call, can start a new
                // request.
                log("\u52a0\u8f7d\u670d\u52a1\u5668notice\u5931\u8d25");
                loading = false;
                // Tried again 5 s after an API error, at most 3 times in a row.
                if (++failures <= 3) {
                    mainHandler.postDelayed(() -> fetchRemoteNotices(msgType), 5000);
                }
            }
        });
    }

    /**
     * Returns null while another read or insert holds dbBusy. The flag is taken at call time and
     * released only in queryLocalNotices, so the Single must be subscribed.
     */
    public Single<List<SystemNotice>> loadLocalNotices(final int type_new, final int last_id) {
        if (dbBusy.compareAndSet(false, true)) {
            log("\u52a0\u8f7d\u672c\u5730notice");
            return Single.create((SingleOnSubscribe<List<SystemNotice>>) e -> queryLocalNotices(type_new, last_id, e));
        }
        log("\u6570\u636e\u5e93\u64cd\u4f5c\u8fdb\u884c\u4e2d\uff0c\u52a0\u8f7d\u672c\u5730notice\u6682\u505c");
        return null;
    }

    private void queryLocalNotices(int type_new, int last_id, SingleEmitter<List<SystemNotice>> e) throws Exception {
        try {
            // Arguments go in the order type_new, 20, last_id, with 20 as the row limit.
            List<SystemNotice> notices = SystemNoticeDao.getInstance().querySystemNotices(type_new, 20, last_id);
            for (SystemNotice notice: notices) {
                notice.restoreFromDB();
            }
            e.onSuccess(notices);
            dbBusy.set(false);
            // dbBusy is released before the flush is posted so that the flush can take it; the
            // catch branch does the same.
            mainHandler.post(this::flushNotices);
        } catch (Exception ex) {
            e.onError(ex);
            dbBusy.set(false);
            mainHandler.post(this::flushNotices);
        }
    }

    /**
     * Same null-when-busy rule as loadLocalNotices. The id is passed to queryFirstByType as it is.
     */
    public Single<SystemNotice> loadLocalNotice(final int id) {
        if (dbBusy.compareAndSet(false, true)) {
            log("\u52a0\u8f7d\u672c\u5730\u5355\u4e2anotice");
            return Single.create((SingleOnSubscribe<SystemNotice>) e -> queryLocalNotice(id, e));
        }
        log("\u6570\u636e\u5e93\u64cd\u4f5c\u8fdb\u884c\u4e2d\uff0c\u52a0\u8f7d\u672c\u5730notice\u6682\u505c");
        return null;
    }

    private void queryLocalNotice(int id, SingleEmitter<SystemNotice> e) throws Exception {
        try {
            SystemNotice notice = SystemNoticeDao.getInstance().queryFirstByType(id);
            // A null result from the DAO throws here; the catch reports it through onError and
            // still releases dbBusy.
            notice.restoreFromDB();
            e.onSuccess(notice);
            dbBusy.set(false);
        } catch (Exception ex) {
            e.onError(ex);
            dbBusy.set(false);
        }
        // Posted after success and failure alike, so notices queued during this read still get
        // written.
        mainHandler.post(this::flushNotices);
    }

    //刷新数据库
    private void flushNotices() {
        if (dbBusy.compareAndSet(false, true)) {
            log("\u5f00\u59cb\u63d2\u5165\u6570\u636e");
            //取本次需要插入的数据，最大20条
            final ArrayList<SystemNotice> notices = new ArrayList<>(20);
            synchronized (lock) {
                // Batching example: 45 queued notices are written as 20, 20 and 5, and then an
                // empty flush releases dbBusy.
                for (int i = 0; i < 20; i++) {
                    final SystemNotice notice = remoteNewNotices.poll();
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
            // dbBusy stays held until insertNotices releases it on the new thread.
            new Thread(() -> insertNotices(notices)).start();
        }
    }

    /**
     * A failed batch goes back to the head in its original order and is retried by the posted
     * flush before newer notices.
     */
    private void insertNotices(ArrayList notices) {
        if (!SystemNoticeDao.getInstance().saveSystemNotices(notices)) {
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
        // NoticeEvent(0) is posted after every insert attempt, whether the save worked or not.
        EventBus.getDefault().post(new NoticeEvent(0));
    }

    private void log(String msg) {
        // Debug logging is disabled.
    }
}
