/*
 * Downloads a file from a URL into a directory, verifies that every archive entry stays inside
 * that directory, unzips it, and returns the text of the .php file named after the download.
 * downloadFile drives the flow: stream to disk, checkZipEntries, ZipUtil.unzip, readFileToString,
 * and a finally block that deletes the archive and the .php file. The class also offers whole-file
 * reading and recursive or external-storage deletion.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {

	/**
	 * Copies the stream into memory in 512-byte chunks, closes it, and decodes the bytes with the
	 * platform default charset; returns null on IOException.
	 */
	private static String readStream(FileInputStream is) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int i = 0;
			while ((i = is.read(buffer)) != -1) {
				bo.write(buffer, 0, i);
			}
			bo.close();
			is.close();

			return bo.toString();
		} catch (IOException e) {
			DebugLog.logException(e);
			return null;
		}
	}

	/**
	 * Compares canonical paths so that ".." and symlinks are resolved; for example, with destDir
	 * /d, the entry "../x" becomes /x, which neither equals /d nor starts with /d/, so an
	 * IOException is thrown.
	 */
	private static void checkZipEntries(File zip, String destDir)
			throws IOException {
		String base = new File(destDir + File.separator).getCanonicalPath();
		// The trailing separator stops a sibling such as /dx from passing as inside /d.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				String target = new File(destDir + File.separator + name)
						.getCanonicalPath();
				if (!target.equals(base) && !target.startsWith(prefix)) {
					throw new IOException("Zip entry outside target directory: "
							+ name);
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Returns "" when the file cannot be opened, but null when reading fails inside readStream.
	 */
	public static String readFileToString(String path) {

		String result = "";
		try {
			File file = new File(path);

			result = readStream(new FileInputStream(file));
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		return result;
	}

	public static String downloadFile(String url, String downloadDir) {
		// 出错后返回值
		String err = "";
		// 获取文件名
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		// A URL ending in "/" gives an empty name, and "." or ".." would point at the directory or
		// its parent, so these return "".
		if (fileName.length() == 0 || ".".equals(fileName)
				|| "..".equals(fileName)) {
			return err;
		}
		// 文件路径
		String filePath = downloadDir + File.separator + fileName;
		File file = new File(filePath);
		// The path without the file name's extension (a dot in the folder names is no extension)
		String basePath = fileName.contains(".") ? filePath.substring(0, filePath.lastIndexOf(".")) : filePath;
		if (file.exists()) {
			file.delete();
		}
		try {
			URL url2 = new URL(url);
			URLConnection con = url2.openConnection();
			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			// 读取到的数据长度
			int len;
			// 输出的文件流
			OutputStream os = new FileOutputStream(filePath);
			// 开始读取
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			// 完毕，关闭所有链接
			os.close();
			is.close();
			// Extract the downloaded archive and read the contained .php file
			checkZipEntries(file, downloadDir);
			ZipUtil.unzip(file, downloadDir);
			return readFileToString(basePath + ".php");

		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			// The finally block runs after the return value has been read, so the .php text is
			// returned even though the file is removed; after a failure, it also removes a partial
			// download.
			file.delete();
			new File(basePath + ".php").delete();
		}

		return err;

	}

	/**
	 * With isrecurse false, the top directory is kept and only its contents are removed; child
	 * directories are deleted only once they are empty.
	 */
	public static void deleteRecursive(String dirName, boolean isrecurse) {
		try {
			if (StringUtils.isEmpty(dirName))
				return;

			File file = new File(dirName);
			if (file != null && file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i].getAbsolutePath(), true);
				}
			}

			if (isrecurse) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					if (file.listFiles().length == 0)
						file.delete();

				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Resolves the path relative to external storage; returns true after delete() has been called
	 * on an existing regular file, and false for an empty path or a non-file.
	 */
	public static boolean deleteExternalFile(String strFilePath) {
		boolean bDeleted = false;
		SecurityManager checker = new SecurityManager();

		if (!TextUtils.isEmpty(strFilePath)) {
			File SDFile = Environment.getExternalStorageDirectory();
			File toDelFile = null;

			if (SDFile != null)
				toDelFile = new File(SDFile.toString() + File.separator
						+ strFilePath);

			if (toDelFile != null)
				checker.checkDelete(toDelFile.toString());

			if (toDelFile != null && toDelFile.isFile()) {
				try {
					DebugLog.logInfo("DirectoryManager deleteFile", strFilePath);
					toDelFile.delete();
					bDeleted = true;
				} catch (SecurityException e) {

					DebugLog.logException(e);
				}
			}
		}
		return bDeleted;
	}
}
