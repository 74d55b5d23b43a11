/*
 * Fetches notices from two server endpoints one request at a time and caches them in a local
 * database, while also serving paged reads from that database. addTask queues a type (3 or 2), and
 * runNextTask takes types off that queue, guarded by syncing. runNextTask moves each page of
 * results into remoteNewNotices and queues the same type again while the server reports more.
 * flushNotices drains remoteNewNotices in batches of up to 20 on a new thread. dbBusy keeps local
 * reads and inserts apart, and each finished read or insert posts another flush to the main
 * looper, so the queue keeps draining. After each insert attempt, a NoticeEvent carrying the
 * batch's type goes out on the EventBus.
 */
package com.selvivex.ktv.pages.personal.notice;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Handler;
import android.os.Looper;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.database.NoticeDao;
import com.selvivex.ktv.event.NoticeEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Notice;
import com.selvivex.ktv.models.NoticeListResult;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoticeViewModel extends AndroidViewModel {
    /**
     * Guards remoteNewNotices, which the network callback, main-looper flushes and insert threads
     * all touch.
     */
    private final Object lock = new Object();
    /**
     * True while one server request is in flight; runNextTask returns early while it is set, so
     * requests never overlap.
     */
    private boolean syncing;
    /**
     * Notices fetched but not yet saved, in FIFO order; a failed batch is pushed back onto the
     * front.
     */
    private LinkedList<Notice> remoteNewNotices = new LinkedList<>();
    /**
     * Task types waiting for a server request; the same type may appear more than once.
     */
    private Queue<Integer> pendingTasks = new LinkedList<>();
    /**
     * Held during any local query or insert batch; compareAndSet lets only one claimant win.
     */
    private AtomicBoolean dbBusy = new AtomicBoolean(false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public NoticeViewModel(Application application) {
        super(application);
    }

    /**
     * If a request is already running, the new type just waits in the queue, because both request
     * callbacks call runNextTask when they finish.
     */
    public void addTask(int type_new) {
        log("\u65b0\u589e\u4e00\u4e2a\u8fdc\u7a0b\u4efb\u52a1 " + type_new);
        pendingTasks.offer(type_new);
        runNextTask();
    }

    /**
     * Returns null when a read or insert already holds dbBusy, so callers must check. dbBusy is
     * taken at call time and released only inside queryLocalNotices, so the returned Single has to
     * be subscribed or inserts stay blocked.
     */
    public Single<List<Notice>> loadLocalNotices(int type, final int lastId) {
        if (dbBusy.compareAndSet(false, true)){
            log("\u52a0\u8f7d\u672c\u5730notice");
            return Single.create((SingleOnSubscribe<List<Notice>>) e -> queryLocalNotices(type, lastId, e));
        }
        log("\u6570\u636e\u5e93\u64cd\u4f5c\u8fdb\u884c\u4e2d\uff0c\u52a0\u8f7d\u672c\u5730notice\u6682\u505c");
        return null;
    }

    /**
     * Type 3 reads through queryNotices and type 2 through queryImportantNotices, each with lastId
     * and a limit of 20. Each row has restoreFromDB run on it before the list is emitted.
     */
    private void queryLocalNotices(int type, int lastId, SingleEmitter<List<Notice>> e) throws Exception {
        try {
            List<Notice> notices = null;
            if (type == 3) {
                notices = NoticeDao.getInstance().queryNotices(lastId, 20);
            } else if (type == 2) {
                notices = NoticeDao.getInstance().queryImportantNotices(lastId, 20);
            }
            if (notices != null) {
                for (Notice notice: notices) {
                    notice.restoreFromDB();
                }
                e.onSuccess(notices);
            }
            // dbBusy is released before the flush below is posted, so that flush can claim it.
            dbBusy.set(false);
        } catch (Exception ex) {
            e.onError(ex);
            dbBusy.set(false);
        }
        // Runs after both success and error, so notices queued during this read still reach the
        // database.
        mainHandler.post(this::flushNotices);
    }

    private void runNextTask() {
        if (syncing) {
            log("\u6b63\u5728\u6267\u884c networking");
            return;
        }
        if (pendingTasks.isEmpty()) {
            log("\u6ca1\u6709\u65b0\u7684\u63d0\u793a");
            return;
        }
        // poll takes from the head, so types run in the order they were added.
        final Integer task = pendingTasks.poll();
        if (task == null) {
            log("task == null ");
            return;
        }
        Single<NoticeListResult<Notice>> networking = null;
        // Type 3 maps to getGiftNotices and type 2 to getCommentNotices; any other value is
        // dropped without a request.
        if (task == 3) {
            networking = ApiServices.userInfoApi().getGiftNotices();
            log("\u52a0\u8f7d\u670d\u52a1\u5668\u65b0\u7684gift");
        } else if (task == 2) {
            networking = ApiServices.userInfoApi().getCommentNotices();
            log("\u52a0\u8f7d\u670d\u52a1\u5668\u65b0\u7684comment");
        }
        if (networking != null) {
            // Set before subscribing, so any addTask that arrives in the meantime only queues its
            // type.
            syncing = true;
            networking.compose(RxUtils.singleSchedulers()).subscribe(new ApiErrorHandlingObserver<NoticeListResult<Notice>>() {
                @Override
                public void onSuccess(NoticeListResult<Notice> noticeListResult) {
                    handleResult(noticeListResult);
                }

                @Override
                public void onApiError(ApiCommonError error) {
                    log("\u52a0\u8f7d\u670d\u52a1\u5668notice\u5931\u8d25");
                    syncing = false;
                    runNextTask();
                }

                // syncing is cleared first, so the runNextTask or addTask calls below can start
                // the next request.
                public void handleResult(NoticeListResult<Notice> result) {
                    syncing = false;
                    final ArrayList<Notice> notices = result.getList();
                    // Starts the next queued task before returning.
                    if (notices.isEmpty()) {
                        log("\u670d\u52a1\u5668notice\u4e3a\u7a7a");
                        runNextTask();
                        return;
                    }
                    // Each notice is marked is_read 1 and run through prepareToDB before it joins
                    // the save queue.
                    synchronized (lock) {
                        for (Notice notice: notices) {
                            notice.setIs_read(1);
                            notice.prepareToDB();
                            remoteNewNotices.offer(notice);
                        }
                        log("\u5f80remoteNewNotice\u63d2\u5165\u6570\u636e\uff0c\u5217\u8868\u5927\u5c0f\u4e3a:"+remoteNewNotices.size());
                    }
                    // If a read or insert holds dbBusy, this page waits for the flush that
                    // operation posts when it finishes.
                    flushNotices();
                    // The same type goes to the tail, not the head. For example, with [2] pending
                    // and a type 3 page reporting leftNum 5, the queue becomes [2, 3], so type 2
                    // runs before the next type 3 page.
                    if (result.getLeftNum() > 0) {
                        log("\u670d\u52a1\u5668\u8fd8\u6709\u66f4\u591anotice\uff0c\u7ee7\u7eed\u52a0\u8f7d");
                        addTask(task);
                    } else {
                        runNextTask();
                    }
                }
            });
        }
    }

    //刷新数据库
    private void flushNotices() {
        // Fails when a read or insert holds dbBusy; that operation posts a flush when done, so
        // queued notices are not stranded.
        if (dbBusy.compareAndSet(false, true)) {
            log("\u5f00\u59cb\u63d2\u5165\u6570\u636e");
            //取本次需要插入的数据，最大20条
            final ArrayList<Notice> notices = new ArrayList<>(20);
            synchronized (lock) {
                // Batching example: 45 queued notices are written as 20, 20 and 5, and the next
                // flush finds nothing and releases dbBusy.
                for (int i = 0; i < 20; i++) {
                    final Notice notice = remoteNewNotices.poll();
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
            // dbBusy stays held across the thread start and is released only by insertNotices.
            new Thread(() -> insertNotices(notices)).start();
        }
    }

    /**
     * On failure, the batch goes back to the head in its original order, so the posted flush
     * retries it before newer notices. The event is posted whether the save worked or not. notices
     * is never empty here, because flushNotices returns on an empty batch, so get(0) has an
     * element.
     */
    private void insertNotices(ArrayList notices) {
        if (!NoticeDao.getInstance().saveNotices(notices)) {
            //插入失败，需要重试
            synchronized (lock) {
                remoteNewNotices.addAll(0, notices);
            }
            log("\u63d2\u5165\u5931\u8d25\uff0c\u5c06\u5f85\u63d2\u5165\u961f\u5217\u91cd\u65b0\u653e\u5165remoteNewNotice\u5934\u90e8");
        } else {
            log("\u63d2\u5165\u6210\u529f");
        }
        dbBusy.set(false);
        mainHandler.post(() -> {
            flushNotices();});
        EventBus.getDefault().post(new NoticeEvent(((Notice)notices.get(0)).getType()));
    }

    private void log(String msg) {
        // Debug logging is disabled.
    }
}
