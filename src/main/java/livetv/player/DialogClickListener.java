package livetv.player;

import android.app.Dialog;

import video.widget.VitamioOpenTask;

class DialogClickListener implements VitamioOpenTask
{
	final VideoViewLayout layout;

	DialogClickListener(final VideoViewLayout layout)
	{
		this.layout = layout;
	}

	public void onDialogAction(Dialog dialog, int index)
	{
		if(index == 1)
		{
			layout.vitamioLoader.startLoad();
		}
	}
}
