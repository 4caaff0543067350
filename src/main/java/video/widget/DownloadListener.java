package video.widget;

/** 下载进度回调，percent 为 100 表示下载完成 */
public interface DownloadListener {
	void onDownloadFinished(int percent);
}
