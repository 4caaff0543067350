package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the Vitamio player engine (native, not served): it plays through the system
 * android.media.MediaPlayer, so the host plays it as it plays the system player, and hands the
 * system player's callbacks on with this player as their source.
 */
public class MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private final android.media.MediaPlayer player;

	/**
	 * Built on the open worker thread, which has no looper: the system player then delivers its
	 * events (prepared, completion, error ...) later on the main looper, never inside a call.
	 */
	public MediaPlayer(Context context) {
		player = new android.media.MediaPlayer(context);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		player.setOnPreparedListener(mp -> listener.onPrepared(this));
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		player.setOnCompletionListener(mp -> listener.onCompletion(this));
	}

	public void setOnErrorListener(OnErrorListener listener) {
		player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
	}

	public void setOnInfoListener(OnInfoListener listener) {
		player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(this, width, height));
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
	}

	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		player.setDataSource(context, uri, headers);
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}
}
