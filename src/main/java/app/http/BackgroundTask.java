package app.http;

/**
 * Work that AsyncLoader runs off the UI thread.
 */
public interface BackgroundTask<T> {
	T doInBackground();
}
