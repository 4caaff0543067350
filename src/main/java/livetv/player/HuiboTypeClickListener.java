package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class HuiboTypeClickListener
  implements AdapterView.OnItemClickListener
{
  final HuiboList huiboList;

  HuiboTypeClickListener(HuiboList paramHuiboList)
  {
    this.huiboList = paramHuiboList;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Records the clicked type, then loads its channels off the UI thread; 0 is View.VISIBLE.
    this.huiboList.selectedIndex = paramInt;
    this.huiboList.backId = this.huiboList.backLabels.get(paramInt).id;
    this.huiboList.backLabel = this.huiboList.backLabels.get(paramInt).label;
    new Thread(this.huiboList.channelLoader).start();
    this.huiboList.loadingBar.setVisibility(0);
  }
}
