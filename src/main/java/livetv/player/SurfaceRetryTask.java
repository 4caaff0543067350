/*
 * Runs after SurfaceCallback creates a player. It starts playback when both the player and the
 * video URI exist, and otherwise submits the layout's urlResolveTask to its executor.
 */
package livetv.player;

class SurfaceRetryTask implements Runnable
{
	final SurfaceCallback surfaceCallback;

	SurfaceRetryTask(final SurfaceCallback surfaceCallback)
	{
		this.surfaceCallback = surfaceCallback;
	}

	@Override
	public void run()
	{
		if((surfaceCallback.layout.player != null) && (surfaceCallback.layout.videoUri != null))
		{
			surfaceCallback.layout.player.setSurfaceDestroyed(false);
			surfaceCallback.layout.player.play(surfaceCallback.layout.videoUri, surfaceCallback.layout.urlProcessor.resolveHeaders(surfaceCallback.layout.videoUri.toString(), surfaceCallback.layout.videoHeaders));
		}
		else
		{
			// With no URI yet, resolution is requested instead of playback.
			surfaceCallback.layout.executor.execute(surfaceCallback.layout.urlResolveTask);
		}
	}
}
