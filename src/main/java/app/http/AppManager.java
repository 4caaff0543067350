/*
 * Keeps one shared stack of open activities so the app can find the top live screen, exit, or
 * restart. addActivity first prunes finished entries through currentActivity. exit and restart
 * both finish every tracked activity before they kill the process or relaunch.
 */
package app.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

/**
 * 应用内 Activity 栈：记录打开的界面，取当前界面，退出或重启应用。
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		// Called only for its side effect of dropping finishing activities, so the stack does not
		// keep dead screens.
		currentActivity();
		activities.add(activity);
	}

	/** 最上面未结束的界面；已结束的界面同时移出栈 */
	public Activity currentActivity() {
		// Walks from the top down so each remove leaves the indexes still to visit unchanged; with
		// [A, B finishing, C] it drops B and returns C.
		for (int i = activities.size() - 1; i >= 0; i--)
			if (activities.get(i).isFinishing())
				activities.remove(i);
		return activities.isEmpty() ? null : activities.lastElement();
	}

	private void finishAll() {
		for (Activity activity : activities)
			if (!activity.isFinishing())
				activity.finish();
		activities.clear();
	}

	public void exit() {
		finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void exitApp(Context context) {
		exit();
	}

	/** 回到启动页重新开始 */
	public void restart(Context context) {
		finishAll();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// NEW_TASK lets a non-activity context start it, and CLEAR_TASK wipes the old task so the
		// launcher screen starts fresh.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
