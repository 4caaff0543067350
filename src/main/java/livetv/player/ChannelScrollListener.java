/*
 * Keeps the popup open while its list scrolls: each onScroll call cancels the pending auto-hide
 * and schedules it 6 seconds later. Changes of scroll state are ignored.
 */
package livetv.player;

import android.widget.AbsListView;

class ChannelScrollListener
  implements AbsListView.OnScrollListener
{
  final ChannelListPopup popup;

  ChannelScrollListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
	this.popup.handler.removeCallbacks(this.popup.autoHideTask);
	this.popup.handler.postDelayed(this.popup.autoHideTask, this.popup.autoHideDelay);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
