/*
 * Keeps size- and count-bounded accounting for a cache directory whose files are named by key
 * hash. addFile evicts the files with the oldest recorded time until both the count limit and the
 * byte limit admit the new file, then stamps it with the current time. Totals live in atomic
 * counters and the file-to-time map is synchronized, because the indexing thread started by the
 * constructor fills them while later calls may already be adding files.
 */
package app.util;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileSizeCache {

    final CacheManager manager;
    final Map<File, Long> fileTimes;
    protected File cacheDir;
    private final int maxFiles;
    private final long maxSize;

    final AtomicLong totalSize;
    final AtomicInteger fileCount;

    FileSizeCache(CacheManager manager, File cacheDir, long maxSize, int maxFiles) {
        this.manager = manager;
        // Synchronized because CacheIndexTask writes to it on its own thread while addFile and
        // evictOldest use it from callers.
        this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxFiles = maxFiles;
        totalSize = new AtomicLong();
        fileCount = new AtomicInteger();

        indexExistingFiles();
    }

    File fileFor(String key) {
        // The file name is the key's hashCode in decimal, so two keys with equal hash codes share
        // one file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void indexExistingFiles() {
        new Thread(new CacheIndexTask(this)).start();
    }

    void addFile(File file) {
        int curFileCount = fileCount.get();
        // Example: maxFiles 3 with 3 files counted evicts one file (count goes to 2), and the
        // increment below brings the count back to 3.
        while (curFileCount + 1 > maxFiles) {
            long oldestSize = evictOldest();
            totalSize.addAndGet(-oldestSize);
            curFileCount = fileCount.addAndGet(-1);
        }
        fileCount.addAndGet(1);

        long sizeOfFile = sizeOf(file) ;
        long curSize = totalSize.get();
        // Evicts oldest files until the current total plus the new file's length fits within
        // maxSize; each eviction subtracts the evicted file's length.
        while (curSize + sizeOfFile > maxSize) {
            long oldestSize = evictOldest();
            curSize = totalSize.addAndGet(-oldestSize);
        }
        totalSize.addAndGet(sizeOfFile);
        final Long now = System.currentTimeMillis();
        file.setLastModified(now);
        fileTimes.put(file, now);
    }

    private long evictOldest() {
        if(fileTimes.isEmpty()) {
            return 0;
        }

        final Set<Map.Entry<File,Long>> entries = fileTimes.entrySet();
        File oldestFile = null;
        Long minTime = null;
        // Iterating a synchronizedMap's entry set requires holding the map's own lock, per the
        // Collections.synchronizedMap contract.
        synchronized (fileTimes) {
            for (Map.Entry<File, Long> entry : entries) {
                if (oldestFile == null) {
                    oldestFile = entry.getKey();
                    minTime = entry.getValue();
                } else {
                    final long tempTime = entry.getValue();
                    if (tempTime < minTime) {
                        minTime = tempTime;
                        oldestFile = entry.getKey();
                    }
                }
            }
        }
        final long size = sizeOf(oldestFile);
        // The time entry is removed only when the file is actually deleted; the measured size is
        // returned either way.
        if (oldestFile.delete() ) {
            fileTimes.remove(oldestFile);
        }

        return size;

    }

    /**
     * File.length returns 0 for a file that does not exist.
     */
    final long sizeOf(File f) {
        return f.length();
    }
}
