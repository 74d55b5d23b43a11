package com.selvivex.ktv.utils.pager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of files in one directory. Each entry has a key and a fixed number of
 * values, stored as the files "key.0", "key.1" and so on. An edit writes to temporary files and
 * publishes them only on commit, so a reader never sees a half-written value. When the total size
 * exceeds the maximum, the least recently used entries (by file modification time, which reads
 * refresh) are deleted. A change of app version or value count empties the cache.
 */
public final class DiskLruCache implements Closeable {
    private static final String VERSION_FILE = "cache.version";
    private static final String TEMP_SUFFIX = ".tmp";
    private static final Pattern KEY_PATTERN = Pattern.compile("[A-Za-z0-9_-]{1,120}");

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final Set<String> keysBeingEdited = new HashSet<>();
    private boolean closed;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, creating it if needed.
     *
     * @param valueCount number of values per entry, at least 1
     * @param maxSize    maximum bytes the cache may use, more than 0
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.prepareDirectory();
        return cache;
    }

    /**
     * Empties the directory when it was written by another app version or value count, and drops
     * temporary files left by edits that never finished.
     */
    private void prepareDirectory() throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        String expected = appVersion + "," + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        String stored = readSmallFile(versionFile);
        if (!expected.equals(stored)) {
            deleteContents(directory);
            Writer writer = new OutputStreamWriter(new FileOutputStream(versionFile), "UTF-8");
            try {
                writer.write(expected);
            } finally {
                writer.close();
            }
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(TEMP_SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    private static String readSmallFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[64];
                int length = in.read(buffer);
                return length <= 0 ? "" : new String(buffer, 0, length, "UTF-8").trim();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void validateKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match " + KEY_PATTERN.pattern() + ": \"" + key + "\"");
        }
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tempFile(String key, int index) {
        return new File(directory, key + "." + index + TEMP_SUFFIX);
    }

    /**
     * A snapshot of the entry, or null when it is missing or incomplete. Reading marks the entry
     * as recently used.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        InputStream[] streams = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = cleanFile(key, i);
                streams[i] = new FileInputStream(file);
                file.setLastModified(now);
            }
        } catch (FileNotFoundException e) {
            for (InputStream stream : streams) {
                closeQuietly(stream);
            }
            return null;
        }
        return new Snapshot(streams);
    }

    /**
     * An editor for the entry, or null when another edit of it is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        if (keysBeingEdited.contains(key)) {
            return null;
        }
        keysBeingEdited.add(key);
        return new Editor(key);
    }

    /**
     * Deletes the entry; false when there was nothing to delete or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        if (keysBeingEdited.contains(key)) {
            return false;
        }
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = cleanFile(key, i);
            if (file.exists()) {
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Bytes currently used by published values.
     */
    public synchronized long size() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (isValueFile(file)) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    private boolean isValueFile(File file) {
        String name = file.getName();
        return file.isFile() && !name.equals(VERSION_FILE) && !name.endsWith(TEMP_SUFFIX);
    }

    private static String keyOf(File valueFile) {
        String name = valueFile.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Deletes least recently used entries, not counting those being edited, until the size is
     * within the maximum.
     */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> values = new ArrayList<>();
        long size = 0;
        for (File file : files) {
            if (isValueFile(file)) {
                values.add(file);
                size += file.length();
            }
        }
        if (size <= maxSize) {
            return;
        }
        Collections.sort(values, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = a.lastModified() - b.lastModified();
                return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            }
        });
        for (File file : values) {
            if (size <= maxSize) {
                break;
            }
            String key = keyOf(file);
            if (keysBeingEdited.contains(key)) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                File entryFile = cleanFile(key, i);
                long length = entryFile.length();
                if (entryFile.delete()) {
                    size -= length;
                }
            }
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        try {
            if (success) {
                for (int i = 0; i < valueCount; i++) {
                    if (!tempFile(key, i).exists()) {
                        // Every value must be written before an entry is published
                        success = false;
                        break;
                    }
                }
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < valueCount; i++) {
                File temp = tempFile(key, i);
                if (success) {
                    File clean = cleanFile(key, i);
                    clean.delete();
                    if (!temp.renameTo(clean)) {
                        throw new IOException("failed to publish " + clean);
                    }
                    clean.setLastModified(now);
                } else {
                    temp.delete();
                }
            }
        } finally {
            keysBeingEdited.remove(key);
        }
        if (success) {
            trimToSize();
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Closes the cache; edits in progress can no longer be committed.
     */
    @Override
    public synchronized void close() {
        closed = true;
        keysBeingEdited.clear();
    }

    /**
     * Deletes every entry. The cache stays open and starts again empty.
     */
    public synchronized void delete() throws IOException {
        keysBeingEdited.clear();
        deleteContents(directory);
        if (!closed) {
            prepareDirectory();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * The values of an entry as they were when get was called. Close it when done reading.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] streams;

        private Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        public InputStream getInputStream(int index) {
            return streams[index];
        }

        @Override
        public void close() {
            for (InputStream stream : streams) {
                closeQuietly(stream);
            }
        }
    }

    /**
     * Writes the values of one entry. Exactly one of commit or abort must be called.
     */
    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        /**
         * A stream that writes the value at the index; the value is published by commit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (done) {
                    throw new IllegalStateException("edit already finished");
                }
                return new FileOutputStream(tempFile(key, index));
            }
        }

        public void commit() throws IOException {
            if (done) {
                throw new IllegalStateException("edit already finished");
            }
            done = true;
            synchronized (DiskLruCache.this) {
                checkNotClosed();
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (done) {
                return;
            }
            done = true;
            completeEdit(this, false);
        }
    }
}
