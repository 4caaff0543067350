package app.http;

import android.os.AsyncTask;

/**
 * Runs a BackgroundTask on a worker thread and hands its result to a ResultCallback on the UI
 * thread.
 */
public class AsyncLoader<T> extends AsyncTask<Void, Void, T> {
	private final BackgroundTask<T> task;
	private final ResultCallback<T> callback;

	public AsyncLoader(BackgroundTask<T> task, ResultCallback<T> callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	protected T doInBackground(Void... params) {
		return task.doInBackground();
	}

	@Override
	protected void onPostExecute(T result) {
		callback.onResult(result);
	}
}
