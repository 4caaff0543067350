package hdp.config;

/**
 * The replay (回看) mode flag of the VideoViewLayout player: while replay segments play, a
 * failure moves to the next segment, the source is not saved and the EPG is not loaded.
 */
public class AuthManager {
	private static final AuthManager instance = new AuthManager();
	private boolean playback = false;

	public static AuthManager getInstance() {
		return instance;
	}

	public boolean isPlayback() {
		return playback;
	}

	public void setPlayback(boolean playback) {
		this.playback = playback;
	}
}
