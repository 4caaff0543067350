/*
 * A single file cache in the app cache dir's ACache folder; put writes each value to its key's
 * file and registers it with FileSizeCache.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个键一个文件，大小和数量由 FileSizeCache 限制。
 */
public class CacheManager {
	private static CacheManager instance;
	private final FileSizeCache cache;

	private CacheManager(File dir) {
		dir.mkdirs();
		// The limits passed are 50 * 1024 * 1024 = 52,428,800 bytes and Integer.MAX_VALUE files.
		cache = new FileSizeCache(this, dir, 50 * 1024 * 1024, Integer.MAX_VALUE);
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null)
			instance = new CacheManager(new File(context.getCacheDir(), "ACache"));
		return instance;
	}

	public void put(String key, String value) {
		File file = cache.fileFor(key);
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(value.getBytes("UTF-8"));
			out.close();
			// Registered only after the write and close succeed; an IOException is logged and the
			// file is not added.
			cache.addFile(file);
		} catch (IOException e) {
			android.util.Log.e("error", android.util.Log.getStackTraceString(e));
		}
	}
}
