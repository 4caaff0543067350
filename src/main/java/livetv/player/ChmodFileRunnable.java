/*
 * Runs chmod 644 on the given file as a separate process, making it readable by all users. A
 * failure to start the command is ignored.
 */
package livetv.player;

import java.io.File;
import java.io.IOException;

class ChmodFileRunnable implements Runnable {
	final StartActivity activity;
	private final File file;

	ChmodFileRunnable(StartActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			String command = "chmod 644 " + file.getAbsolutePath();
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
		}
	}
}
