/*
 * Extracts every entry of a zip under destDir, making directory entries as folders and copying
 * file entries in 1 KiB chunks. The ZipFile is closed in finally even when extraction fails.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipUtil {

	/**
	 * 解压 zip 文件到 destDir。Entry paths are not checked here: FileUtils2.checkZipEntries does
	 * that first.
	 */
	static void unzip(File zip, String destDir) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// The entry name is resolved as a path relative to destDir.
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made here because a file entry can come without, or before,
				// its directory entry.
				file.getParentFile().mkdirs();
				InputStream is = zipFile.getInputStream(entry);
				OutputStream os = new FileOutputStream(file);
				byte[] bs = new byte[1024];
				int len;
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
				// Each entry's streams close before the next entry opens.
				os.close();
				is.close();
			}
		} finally {
			zipFile.close();
		}
	}
}
