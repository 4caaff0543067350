/*
 * Runs as a Runnable that shows or hides the layout's loading view, as chosen when it is
 * constructed.
 */
package livetv.player;

import android.view.View;

class ControlVisibilityTask implements Runnable
{
	final VideoViewLayout layout;
	private final boolean visible;

	ControlVisibilityTask(final VideoViewLayout layout, final boolean visible)
	{
		this.layout = layout;
		this.visible = visible;
	}

	@Override
	public void run()
	{
		if(visible)
		{
			// A view that is already visible is left as is and is not brought to the front again.
			if(layout.loadingView.getVisibility() != View.VISIBLE)
			{
				layout.loadingView.bringToFront();
				layout.loadingView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			layout.loadingView.setVisibility(View.INVISIBLE);
		}
	}
}
