/*
 * Logs each loader progress value; at 1000 it marks the vitamioLoader complete and calls
 * playCurrent on the layout.
 */
package livetv.player;

import video.widget.LoaderListener;

class ProgressCompleteListener implements LoaderListener
{
	final VideoViewLayout layout;

	ProgressCompleteListener(final VideoViewLayout layout)
	{
		this.layout = layout;
	}

	public void onProgressDone(int progress)
	{
		System.out.println("pro-->" + progress);

		if(progress == 1000)
		{
			layout.vitamioLoader.complete();
			layout.playCurrent();
		}
	}
}
