/*
 * Keeps the popup open while the user moves through the rows: each selection change cancels the
 * pending auto-hide and schedules it again after autoHideDelay. Losing the selection does nothing.
 */
package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class ChannelSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final ChannelListPopup popup;

  ChannelSelectListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
	this.popup.handler.removeCallbacks(this.popup.autoHideTask);
	this.popup.handler.postDelayed(this.popup.autoHideTask, this.popup.autoHideDelay);
  }

  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
