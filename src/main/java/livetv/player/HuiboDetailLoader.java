/*
 * Runnable that fetches the channel list for the chosen type from backPreUrl joined with backId.
 * It parses the reply with dataClient into channelInfo, copies its list and prefix into the
 * HuiboList, and sends what 1 to the list's handler.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;
import hdp.javabean.HuiboDataInfo;

class HuiboDetailLoader
  implements Runnable
{
  final HuiboList huiboList;

  HuiboDetailLoader(HuiboList huiboList)
  {
    this.huiboList = huiboList;
  }

  public void run()
  {
    try
    {
      String response = MyApp.executeHttpGet(this.huiboList.backPreUrl + this.huiboList.backId, true, false);
      this.huiboList.channelInfo = ((HuiboDataInfo)this.huiboList.dataClient.fromJson(response, HuiboDataInfo.class));
      // channelPreUrl is joined later with the clicked channel's id by RulesLoader.
      this.huiboList.channelLabels = this.huiboList.channelInfo.list;
      this.huiboList.channelPreUrl = this.huiboList.channelInfo.preurl;
      Log.e("=", this.huiboList.backPreUrl);
      Log.e("=", "size=" + this.huiboList.backLabels);
      this.huiboList.handler.sendEmptyMessage(1);
    }
    catch (Exception localException)
    {
      Log.e("error", Log.getStackTraceString(localException));
      // retryCount is shared with the other loaders and post-incremented. Starting from 0, the
      // first two failures restart channelLoader and the third sends what 2.
      if (this.huiboList.retryCount++ > 1){
    	  this.huiboList.handler.sendEmptyMessage(2);
      } else {
        new Thread(this.huiboList.channelLoader).start();
      }
    }
  }
}
