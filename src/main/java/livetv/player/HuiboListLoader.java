/*
 * Runnable that fetches the type list from fullUrl and parses it into backInfo. It stores the list
 * as backLabels and the prefix as backPreUrl for HuiboDetailLoader, then sends what 0 to the
 * handler.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;
import hdp.javabean.HuiboDataInfo;

class HuiboListLoader
  implements Runnable
{
  final HuiboList huiboList;

  HuiboListLoader(HuiboList huiboList)
  {
    this.huiboList = huiboList;
  }

  public void run()
  {
    try
    {
      String response = MyApp.executeHttpGet(this.huiboList.fullUrl, true, false);
      this.huiboList.backInfo = ((HuiboDataInfo)this.huiboList.dataClient.fromJson(response, HuiboDataInfo.class));
      this.huiboList.backLabels = this.huiboList.backInfo.list;
      this.huiboList.backPreUrl = this.huiboList.backInfo.preurl;
      this.huiboList.handler.sendEmptyMessage(0);
    }
    catch (Exception localException)
    {
      Log.e("error", Log.getStackTraceString(localException));
      // Shares the counter with the other loaders: listLoader restarts until the count passes 1,
      // then what 2 is sent.
      if (this.huiboList.retryCount++ > 1){
    	  this.huiboList.handler.sendEmptyMessage(2);
      } else {
        new Thread(this.huiboList.listLoader).start();
      }
    }
  }
}
