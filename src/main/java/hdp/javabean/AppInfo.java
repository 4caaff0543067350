/*
 * The market list's parsed shape: groups titled by item, each holding NetApp entries.
 */
package hdp.javabean;

import java.util.ArrayList;

/**
 * The app market list: groups of apps.
 */
public class AppInfo {
	public ArrayList<AppItem> apps;

	public static class AppItem {
		public String item;
		public ArrayList<NetApp> itemapps;
	}

	public static class NetApp {
		public String name;
		public String icon;
		public String description;
		/**
		 * MarketApkDownloadThread fetches this address and saves it as name + ".apk".
		 */
		public String downloadurl;
		public String packagename;
		public String version;
	}
}
