/*
 * Background task that rebuilds a FileSizeCache's accounting from its directory. It sums each
 * listed file's length, counts the files and records each last-modified time for eviction
 * ordering. It then overwrites the cache's total size and file count with these sums.
 */
package app.util;

import java.io.File;

class CacheIndexTask implements Runnable {
    final FileSizeCache cache;
    CacheIndexTask(FileSizeCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        int curCacheSize = 0;
        int curCacheFileCount = 0;

        File[] cachedFiles = cache.cacheDir.listFiles();
        // A null listing, from a missing or unreadable directory, leaves both counters and the
        // time map untouched.
        if(cachedFiles != null) {
            int fileCount = cachedFiles.length;

            File cachedFile;
            for(int i = 0; i < fileCount; ++i) {
                cachedFile = cachedFiles[i];
                curCacheSize += cache.sizeOf(cachedFile);
                ++curCacheFileCount;
                cache.fileTimes.put(cachedFile, cachedFile.lastModified());
            }


            cache.totalSize.set(curCacheSize);
            cache.fileCount.set(curCacheFileCount);
        }
    }
}
