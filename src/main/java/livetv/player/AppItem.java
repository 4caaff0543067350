package livetv.player;

import android.widget.TextView;

import hdp.javabean.AppInfo.NetApp;

import java.io.File;

/**
 * One market app while it downloads: its loadStates key, its market entry and the grid label that
 * shows the progress.
 */
class AppItem {
	final String key;
	final NetApp info;
	final TextView nameView;

	AppItem(AppActivity activity, String key, NetApp info, TextView nameView) {
		this.key = key;
		this.info = info;
		this.nameView = nameView;
	}

	/**
	 * Drops the partial apk MarketApkDownloadThread wrote into netAppDir.
	 */
	void cancelLoad(AppActivity activity) {
		new File(activity.netAppDir, info.name + ".apk").delete();
	}
}
