/*
 * One installed app's icon, label, package, version name and code, install time and a downloaded
 * flag, all set by the constructor.
 */
package hdp.adapter;

import android.graphics.drawable.Drawable;

/**
 * One installed app, as MyApp.getAppInfo lists them.
 */
public class AppEntry {
	public Drawable icon;
	public String name;
	public String packageName;
	public String versionName;
	public long installTime;
	public boolean downloaded;
	public int versionCode;

	public AppEntry(Drawable icon, String name, String packageName,
			String versionName, long installTime, boolean downloaded,
			int versionCode) {
		this.icon = icon;
		this.name = name;
		this.packageName = packageName;
		this.versionName = versionName;
		this.installTime = installTime;
		this.downloaded = downloaded;
		this.versionCode = versionCode;
	}
}
