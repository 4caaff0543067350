/*
 * Runs on the thread that owns it and turns what-codes into changes on AppActivity. Code 0 shows a
 * parsed AppInfo and code 1 shows a parse error. Codes 5 to 8 update an AppItem's name label as
 * its download completes, reports progress, fails or quits.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import hdp.javabean.AppInfo;

import hvjit.aob.R;

class AppHandler extends Handler {
    final AppActivity activity;

    AppHandler(AppActivity activity) {
      this.activity = activity;
    }

    public void handleMessage(Message msg) {
      switch (msg.what) {
	  case 0:
	        // The status text is hidden before the AppInfo carried in obj is shown.
	        activity.jsonTextView.setVisibility(View.GONE);
	        AppInfo info = (AppInfo) msg.obj;
	        activity.showAppInfo(info);
	        break;
	  case 1:
	        activity.jsonTextView.setText(R.string.app_jsonerror_tv);
	        Toast.makeText(activity, R.string.app_jsonerror, Toast.LENGTH_SHORT).show();
	        break;
	  case 5:
	        AppItem completedApp = (AppItem) msg.obj;
	        // Installs the finished file from netAppDir under the app's name, records the
	        // completed state under the item's key, and restores the plain name.
	        activity.installApk(activity.netAppDir, completedApp.info.name);
	        activity.loadStates.put(completedApp.key, "DOWNLOAD_COMPLETED");
	        completedApp.nameView.setText(completedApp.info.name);
	        break;
	  case 6:
	        AppItem loadingApp = (AppItem) msg.obj;
	        // No progress text is shown once the item's state is "stop". arg1 is the percent, so
	        // 42 reads as the load label followed by 42%. The item's key must already have a state
	        // in loadStates.
	        if (!activity.loadStates.get(loadingApp.key).equals("stop")){
	                  loadingApp.nameView.setText(activity.getResources().getString(R.string.app_load) + msg.arg1 + "%");
	        }
	        break;
	  case 7:
	        AppItem failedApp = (AppItem) msg.obj;
	        failedApp.nameView.setText(failedApp.info.name);
	        // Failure and quit both restore the name and call cancelLoad; only failure also
	        // records an error state.
	        failedApp.cancelLoad(activity);
	        activity.loadStates.put(failedApp.key, "DOWNLOAD_ERROR");
	        Toast.makeText(activity, failedApp.info.name + activity.getResources().getString(R.string.app_load_error), Toast.LENGTH_LONG).show();
	        break;
		case 8:
	        AppItem quitApp = (AppItem) msg.obj;
	        quitApp.nameView.setText(quitApp.info.name);
	        quitApp.cancelLoad(activity);
	        Toast.makeText(activity, quitApp.info.name + activity.getResources().getString(R.string.app_load_quit), Toast.LENGTH_LONG).show();
	        break;
      }
    }
  }
