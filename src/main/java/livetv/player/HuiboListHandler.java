/*
 * Builds the two lists of HuiboList from data that loader threads leave in its fields. Message 0
 * fills the date list from backLabels, takes the first date as backId and backLabel, and starts
 * channelLoader. Message 1 fills the channel list, keeping only labels longer than six characters,
 * and hides the loading bar. Message 2 shows a toast. Every message resets selectedIndex to 0, and
 * listMode records which list is current: 0 for dates, 1 for channels.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import hdp.javabean.HuiboDataInfo;

import hvjit.aob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the huibo lists on the UI thread. Messages that arrive after backPressed is set are dropped.
 */
class HuiboListHandler extends Handler {
  final HuiboList huiboList;

  HuiboListHandler(HuiboList huiboList) {
    super();
    this.huiboList = huiboList;
  }

  @Override
  public void handleMessage(Message msg) {
    // This check comes before the switch, so once backPressed is set no list is rebuilt and no
    // loader thread starts.
    if (huiboList.backPressed) {
      return;
    }
    switch (msg.what) {
    case 0:
      huiboList.listMode = 0;
      huiboList.selectedIndex = 0;
      // One map per label, keyed "datetext" and kept in backLabels order, so adapter row i matches
      // backLabels.get(i).
      List<Map<String, Object>> dateRows = new ArrayList<Map<String, Object>>();
      for (HuiboDataInfo.Lable_id lable : huiboList.backLabels) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datetext", lable.label);
        dateRows.add(map);
      }
      String[] from = new String[] { "datetext" };
      int[] to = new int[] { R.id.tv001 };
      huiboList.backAdapter = new SimpleAdapter(
          huiboList, dateRows, R.layout.backdateitem, from, to);
      huiboList.backList.setAdapter(huiboList.backAdapter);
      // A list without dates has no first one to load: the failure toast is shown instead.
      if (huiboList.backLabels.isEmpty()) {
        sendEmptyMessage(2);
        break;
      }
      huiboList.backId = huiboList.backLabels.get(0).id;
      huiboList.backLabel = huiboList.backLabels.get(0).label;
      new Thread(huiboList.channelLoader).start();
      break;
    case 1:
      huiboList.listMode = 1;
      huiboList.selectedIndex = 0;
      huiboList.nameText.setText(huiboList.typeName + "-"
          + huiboList.backLabel);
      List<Map<String, Object>> entryRows = new ArrayList<Map<String, Object>>();
      ArrayList<HuiboDataInfo.Lable_id> shown = new ArrayList<HuiboDataInfo.Lable_id>();
      for (HuiboDataInfo.Lable_id lable : huiboList.channelLabels) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datetext", lable.label);
        // For example, a label of 7 characters is listed, while one of exactly 6 characters is
        // dropped together with its entry.
        if (lable.label.length() > 6) {
          entryRows.add(map);
          shown.add(lable);
        }
      }
      // The click picks by row, so channelLabels keeps only the rows shown.
      huiboList.channelLabels = shown;
      String[] from2 = new String[] { "datetext" };
      int[] to2 = new int[] { R.id.tv001 };
      huiboList.channelAdapter = new SimpleAdapter(huiboList,
          entryRows, R.layout.backitem, from2, to2);
      huiboList.channelList.setAdapter(huiboList.channelAdapter);
      huiboList.loadingBar.setVisibility(View.GONE);
      break;
    case 2:
      huiboList.selectedIndex = 0;
      Toast.makeText(huiboList, R.string.huiboca, Toast.LENGTH_SHORT)
          .show();
      break;
    default:
      break;
    }
  }
}
