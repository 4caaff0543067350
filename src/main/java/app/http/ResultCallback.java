package app.http;

/**
 * Receives AsyncLoader's result on the UI thread.
 */
public interface ResultCallback<T> {
	void onResult(T result);
}
