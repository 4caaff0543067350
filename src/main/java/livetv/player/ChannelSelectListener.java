package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class ChannelSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final ChannelListPopup popup;

  ChannelSelectListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	// Moving the selection counts as activity, so the 6 s timer restarts.
	this.popup.handler.removeCallbacks(this.popup.autoHideTask);
	this.popup.handler.postDelayed(this.popup.autoHideTask, 6000L);
  }

  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
