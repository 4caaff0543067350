/*
 * Starts the layout's vitamioLoader when the dialog's button at index 1 is clicked; any other
 * index does nothing.
 */
package livetv.player;

import android.app.Dialog;

import video.widget.OnDialogClickListener;

class DialogClickListener implements OnDialogClickListener
{
	final VideoViewLayout layout;

	DialogClickListener(final VideoViewLayout layout)
	{
		this.layout = layout;
	}

	public void onDialogClick(Dialog dialog, int index)
	{
		if(index == 1)
		{
			layout.vitamioLoader.startLoad();
		}
	}
}
