/*
 * Uncaught-exception handler that logs the full stack trace, then hands the crash to the default
 * handler captured at construction, so the platform's normal crash handling still runs.
 */
package app.util;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 系统默认的错误处理类
	private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

	// 拿到系统级别的类
	public CrashHandler() {
		Log.d("CustomExceptionHandler", "------------ CustomExceptionHandler ------------");
		// Captures whatever default handler is installed now, so an instance must be constructed
		// before it is itself installed as the default.
		this.defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 记录异常的具体信息
		Log.e("CustomExceptionHandler", "------------ uncaughtException ------------ "+Log.getStackTraceString(ex));
		// 交给系统默认的处理类
		defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
	}

}
