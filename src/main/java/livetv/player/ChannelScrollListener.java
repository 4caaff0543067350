package livetv.player;

import android.widget.AbsListView;

class ChannelScrollListener
  implements AbsListView.OnScrollListener
{
  final ChannelListPopup popup;

  ChannelScrollListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
	// Scrolling counts as activity and restarts the 6 s timer.
	this.popup.handler.removeCallbacks(this.popup.autoHideTask);
	this.popup.handler.postDelayed(this.popup.autoHideTask, 6000L);
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
