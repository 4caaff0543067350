package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class HuiboChannelClickListener
  implements AdapterView.OnItemClickListener
{
  final HuiboList huiboList;

  HuiboChannelClickListener(HuiboList paramHuiboList)
  {
    this.huiboList = paramHuiboList;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Remembers the clicked channel and loads its rules off the UI thread; no loading bar is shown
    // here.
    this.huiboList.channelId = this.huiboList.channelLabels.get(paramInt).id;
    this.huiboList.channelLabel = this.huiboList.channelLabels.get(paramInt).label;
    new Thread(this.huiboList.rulesLoader).start();
  }
}
