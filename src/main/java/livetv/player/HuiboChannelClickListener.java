/*
 * When a channel row is clicked, stores that row's id and label in the HuiboList and starts
 * rulesLoader on a new thread, which builds the result from them.
 */
package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class HuiboChannelClickListener
  implements AdapterView.OnItemClickListener
{
  final HuiboList huiboList;

  HuiboChannelClickListener(HuiboList huiboList)
  {
    this.huiboList = huiboList;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.huiboList.channelId = this.huiboList.channelLabels.get(position).id;
    this.huiboList.channelLabel = this.huiboList.channelLabels.get(position).label;
    new Thread(this.huiboList.rulesLoader).start();
  }
}
