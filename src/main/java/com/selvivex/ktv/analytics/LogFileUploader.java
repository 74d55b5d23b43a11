/*
 * Stores analytics events as JSON lines in a local file and uploads finished files in batches.
 * trackEvent builds a payload with AnalyticsEvents.buildPayload, and one executor puts it on a
 * bounded queue. A second executor runs an endless writer that appends each entry to a file named
 * logs. When that file is old or large enough it is renamed to a timestamped .up file and an
 * upload is scheduled on a third executor, which renames it to .uping, sends its content through
 * the recordEvent request and deletes it on success. Rotation and writing lock the same instance,
 * so a file is not renamed in the middle of a write.
 */
package com.selvivex.ktv.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.network.NetworkRequests;
import com.selvivex.ktv.utils.FileUtils;

import analytics.core.Analytics;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileUploader extends Analytics.Reporter {

    /**
     * Set from the application context in getInstance, so this static reference keeps no Activity
     * alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static LogFileUploader instance;
    /**
     * Holds at most 1000 pending payloads; when it is full, put blocks the enqueue thread, not the
     * thread calling trackEvent.
     */
    private static final ArrayBlockingQueue<String> logQueue = new ArrayBlockingQueue<>(1000);
    /**
     * Each executor has one thread, so enqueueing, writing and uploading each run in order, one
     * task at a time.
     */
    private static final ExecutorService enqueueExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    private Context appContext;

    private LogFileUploader(Context context) {
        appContext = context;
        // Starts the writer loop, which holds the single write thread for good; only one instance
        // is created through getInstance.
        startWriter();
    }

    @Override
    public void trackEvent(Map<String, String> params) {
        // The payload is built on the caller's thread, so user id, IP and timestamp reflect the
        // moment of the call.
        final String payload = AnalyticsEvents.buildPayload(params);
        enqueueExecutor.execute(new Runnable() {
            @Override
            public void run() {
                enqueue(payload);
            }
        });
    }

    /**
     * Synchronized so concurrent first calls create one instance and one writer loop.
     */
    public static synchronized LogFileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileUploader(context.getApplicationContext());
        }
        return instance;
    }

    public void uploadLogs() {
        uploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                rotateAndUpload();
            }
        });
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Do nothing
    }

    private void startWriter() {
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                writeLoop();
            }
        });
    }

    private void writeLoop() {
        while (true) {
            try {
                // Blocks until an entry arrives; the loop has no exit condition.
                String data = logQueue.take();
                if (data != null) {
                    synchronized (this) {
                        File logFile = getLogFile();
                        // Rotating before the append means this entry goes into a fresh logs file,
                        // which the RandomAccessFile below creates.
                        if (shouldRotate(logFile)) {
                            markForUpload(logFile);
                            uploadLogs();
                        }
                        try {
                            // Mode rws plus the explicit sync push each entry to storage before
                            // the lock is released.
                            final RandomAccessFile file = new RandomAccessFile(logFile, "rws");
                            try {
                                file.seek(file.length());
                                // writeChars stores each char as two bytes (UTF-16), which
                                // readFileContent reads back with readChar, so the 10240-byte
                                // limit is about 5120 characters.
                                file.writeChars(data);
                                file.writeChars("\n");
                                file.getFD().sync();
                            } finally {
                                file.close();
                            }
                        } catch (IOException ex) {
                            // The entry is dropped; the writer keeps running
                        }
                    }
                }

            } catch (InterruptedException e) {
                // Keep waiting for entries
            }
        }
    }

    /**
     * Checks rotation under the same lock as the writer, then uploads outside it so network time
     * does not hold up writing.
     */
    private void rotateAndUpload() {
        File logFile = getLogFile();
        synchronized (this) {
            if (shouldRotate(logFile)) {
                markForUpload(logFile);
            }
        }

        uploadPendingFiles();
    }

    private void uploadPendingFiles() {
        ArrayList<File> need = listUploadableFiles();
        // Files are handled one at a time on the upload thread, and a failure on one file does not
        // stop the rest.
        for (File fileNeedUpload : need) {
            File file = markUploading(fileNeedUpload);
            try{
                String content = readFileContent(file);
                Object o = NetworkRequests.executeRequest(ApiServices.sysApi().recordEvent(content));
                Log.i("test" , "o=" + o);
                // Delete file after uploading
                file.delete();
            } catch (Exception ex) {
                // On any exception the .uping file is renamed back to .up, so a later upload
                // retries it.
                restoreFile(file);
            }
        }
    }

    private String readFileContent(File file) throws IOException {
        // Reads two bytes per char until end of file; a trailing odd byte ends the read.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(0);
            StringBuilder sb = new StringBuilder();
            while (true) {
                try {
                    char c = raf.readChar();
                    sb.append(c);
                } catch (EOFException eof) {
                    // reach end
                    break;
                }
            }

            return sb.toString();
        } finally {
            raf.close();
        }
    }

    private void enqueue(final String data) {
        if (data == null) return;
        try {
            logQueue.put(data);
        } catch (InterruptedException e) {
            // Interrupted: the entry is dropped
        }
    }

    private boolean shouldRotate(File logFile) {
        long residentTime = logFile.lastModified();
        // 60 seconds start uploading
        if (System.currentTimeMillis() - residentTime >= 60000 && logFile.length() > 0) {
            return true;
        }
        // 10KB start uploading
        return logFile.length() > 10240;
    }

    private File getLogFile() {
        File rootDir = getLogDirectory();
        return new File(rootDir, "logs");
    }

    private File getLogDirectory() {
        return FileUtils.getOrCreateDir(appContext, "log_need_upload");
    }

    private ArrayList<File> listUploadableFiles() {
        File rootDir = getLogDirectory();
        File[] files = rootDir.listFiles();
        ArrayList<File> result = new ArrayList<>();
        for (File file : files) {
            String fullPath = file.getAbsolutePath();
            if (fullPath.endsWith(".up") || fullPath.endsWith(".uping")) {
                result.add(file);
            }
        }
        return result;
    }

    private void markForUpload(File logFile) {
        File rootDir = logFile.getParentFile();
        // The new name is the current time in milliseconds plus the .up suffix, in the same
        // directory.
        String filename = System.currentTimeMillis() + ".up";
        logFile.renameTo(new File(rootDir, filename));
    }

    private void restoreFile(File uploadingFile) {
        String fullPath = uploadingFile.getAbsolutePath();
        // Drops the last three characters, so name.uping becomes name.up.
        String restoredPath = fullPath.substring(0, fullPath.length() - 3);
        File restored = new File(restoredPath);
        uploadingFile.renameTo(restored);
    }

    private File markUploading(File uploadFile) {
        String fullPath = uploadFile.getAbsolutePath();

        // A .uping file left from an earlier attempt is reused as is; a .up file gets ing
        // appended.
        if (fullPath.endsWith(".uping")) return uploadFile;

        String uploadingPath = fullPath + "ing";
        File uploadingFile = new File(uploadingPath);
        uploadFile.renameTo(uploadingFile);
        return uploadingFile;
    }
}
