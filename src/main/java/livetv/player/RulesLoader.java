/*
 * Runnable that fetches the chosen channel's list from channelPreUrl joined with channelId. It
 * copies each element of the reply's array as a String into arrayValues. It then finishes
 * HuiboList with result code 0 and an Intent that holds the array and a label text. Parse failures
 * and request failures both retry through the counter shared with the other loaders.
 */
package livetv.player;

import android.content.Intent;
import android.util.Log;

import app.http.MyApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class RulesLoader
  implements Runnable
{
  final HuiboList huiboList;

  RulesLoader(HuiboList huiboList)
  {
    this.huiboList = huiboList;
  }

  public void run()
  {
    try {
      String pageUrl = MyApp.executeHttpGet(this.huiboList.channelPreUrl + this.huiboList.channelId, true, false);
      // Wrapping lets JSONTokener read a reply whose top level is an array: ["a","b"] becomes
      // {"ruls":["a","b"]}.
      String jsonstr = "{\"ruls\":" + pageUrl + "}";
      JSONObject jsonObj = (JSONObject) new JSONTokener(jsonstr).nextValue();
      this.huiboList.jsonArray = jsonObj.getJSONArray("ruls");
      this.huiboList.arrayValues = new String[this.huiboList.jsonArray.length() ];
      for (int i = 0 ; i < this.huiboList.jsonArray.length() ; i++) {          
    	  this.huiboList.arrayValues[i] = (String) this.huiboList.jsonArray.get(i);
      }
      Intent intent = new Intent();
      intent.putExtra("array", this.huiboList.arrayValues);
      // The epg extra joins the type label and the channel label with a hyphen, for example
      // News-Sports.
      intent.putExtra("epg", this.huiboList.backLabel + "-" + this.huiboList.channelLabel);
      this.huiboList.setResult(0, intent);
      this.huiboList.finish();
    } catch (JSONException e) {
      Log.e("error", Log.getStackTraceString(e));
      // Starting from 0, the first two failures start a new rulesLoader thread and the third sends
      // what 2.
      if (this.huiboList.retryCount++ > 1) {
    	  this.huiboList.handler.sendEmptyMessage(2);
      } else {
        new Thread(this.huiboList.rulesLoader).start();
      }
    }catch (IOException e) {
      // A failed request is retried like a bad reply, then message 2 shows the failure.
      Log.e("error", Log.getStackTraceString(e));
      if (this.huiboList.retryCount++ > 1) {
    	  this.huiboList.handler.sendEmptyMessage(2);
      } else {
        new Thread(this.huiboList.rulesLoader).start();
      }
    }
  }
}
