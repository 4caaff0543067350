/*
 * Catches uncaught exceptions and, when an activity is on screen, shows a recovery dialog instead
 * of letting the error go straight on. uncaughtException hands the error to handleException, which
 * records the app version and device details from that activity and then starts a
 * CrashDialogThread to show the dialog. The dialog's listeners call back into this object: the
 * report button uses buildErrorReport, and both cancel and clear-and-reboot call restartApp. When
 * no dialog can be shown, the error goes to the handler that was the default when this object was
 * constructed.
 */
package app.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import hvjit.aob.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Filled by collectDeviceInfo and printed at the head of the report through HashMap.toString,
	 * as {key=value, ...} in no fixed order.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private CrashHandler() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Returns a new handler on every call, and each one captures the default handler installed at
	 * that moment.
	 */
	public static CrashHandler getInstance() {
		return new CrashHandler();
	}

	final void showErrorDialog(final Context context, final Throwable error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_error);
		builder.setMessage(R.string.app_error_message);
		builder.setNegativeButton(R.string.submit_report, new ReportClickListener(this, error));
		builder.setPositiveButton(R.string.clear_reboot, new ClearRebootListener(this, context));
		builder.setOnCancelListener(new CancelListener(this,context));
		builder.create();
		builder.show();
	}

	private boolean handleException(final Throwable error) {
		if (error == null)
			return false;

		// Without a current activity there is no window to host the dialog, so false sends the
		// error to the previous handler.
		final Activity last = AppManager.getInstance().currentActivity();
		if (last == null)
			return false;

		collectDeviceInfo(last);

		new CrashDialogThread(this,last,error).start();

		return true;
	}

	String buildErrorReport(Throwable error){
		StringBuffer sb = new StringBuffer();
		sb.append(deviceInfo.toString() + "\n");

		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		error.printStackTrace(printWriter);

		Throwable cause = error.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		printWriter.close();
		sb.append(info.toString());
		return sb.toString();
	}

	/**
	 * Re-imports the migrated legacy channels and marks the next launch as a first run before
	 * restarting.
	 */
	void restartApp(Context context){
		MyApp.dataHelper.insertValidChannels(MyApp.dataHelper.migrateLegacyChannels());
		MyApp.setIsfirst(true);
		AppManager.getInstance().restart(context);
	}
	public void collectDeviceInfo(Context ctx) {
		try {
			// A missing versionName is stored as the text "null". If the package lookup fails it
			// is only logged, and the device model and OS release are still recorded.
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("error", Log.getStackTraceString(e));
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}

		deviceInfo.put("Device", android.os.Build.MODEL); // 设备型号
		deviceInfo.put("Os",android.os.Build.VERSION.RELEASE); // 系统版本号
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handle = handleException(ex);
		// false means no dialog was started, so the error is passed on rather than absorbed here.
		// With no earlier handler, nothing further is done.
		if (!handle) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}

}
