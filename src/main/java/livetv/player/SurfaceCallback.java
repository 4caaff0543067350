/*
 * Ties playback to the lifecycle of the video surface. When the surface is created, it either
 * builds the player and schedules a SurfaceRetryTask after 500 ms, or restarts the current URI
 * with headers from urlProcessor. When the surface is destroyed, it sets a flag on the player.
 */
package livetv.player;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback
{
	final VideoViewLayout layout;

	SurfaceCallback(final VideoViewLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.d("VideoViewLayout", "surfaceChanged..... + w:" + width + " h:" + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.d("VideoViewLayout", "surfaceCreated.....");

		if(layout.player == null)
		{
			layout.createPlayer();
			layout.playerHandler.postDelayed(new SurfaceRetryTask(this), 500L);
		}
		else
		{
			if((layout.player != null) && (layout.videoUri != null))
			{
				layout.player.setSurfaceDestroyed(false);
				layout.player.play(layout.videoUri, layout.urlProcessor.resolveHeaders(layout.videoUri.toString(), layout.videoHeaders));
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.d("VideoViewLayout", "surfaceDestroyed.....");

		if(layout.player != null)
		{
			// Only the flag changes; the player is kept and reused by surfaceCreated when the
			// surface returns.
			layout.player.setSurfaceDestroyed(true);
		}
	}
}
