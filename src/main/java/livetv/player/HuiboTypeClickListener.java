/*
 * Click handler for the type list. It stores the clicked row's position, id and label in the
 * HuiboList, starts channelLoader on a new thread and shows the loading bar.
 */
package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class HuiboTypeClickListener
  implements AdapterView.OnItemClickListener
{
  final HuiboList huiboList;

  HuiboTypeClickListener(HuiboList huiboList)
  {
    this.huiboList = huiboList;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Records the clicked type, then loads its channels off the UI thread.
    this.huiboList.selectedIndex = position;
    // HuiboDetailLoader appends backId to backPreUrl, and backLabel becomes the first part of the
    // result's epg text.
    this.huiboList.backId = this.huiboList.backLabels.get(position).id;
    this.huiboList.backLabel = this.huiboList.backLabels.get(position).label;
    new Thread(this.huiboList.channelLoader).start();
    this.huiboList.loadingBar.setVisibility(View.VISIBLE);
  }
}
