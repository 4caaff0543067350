/*
 * Records the video's width and height on the PlayerController each time the MediaPlayer reports a
 * size change, and logs the new values.
 */
package livetv.player;

import android.media.MediaPlayer;

import app.util.DebugLog;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener
{
	final PlayerController controller;

	VideoSizeListener(final PlayerController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height)
	{
		DebugLog.logDebug("SystemPlayerController", "====onVideoSizeChanged, width:" + width + "  height:" + height);
		controller.videoWidth = width;
		controller.videoHeight = height;
	}
}
