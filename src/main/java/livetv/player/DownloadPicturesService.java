/*
 * Started service that refreshes the login and exit pictures when the stored MD5 differs from the
 * current value in MyApp, except on IsGiMiDevice devices. onCreate sets a busy flag and starts one
 * thread per picture that needs refreshing. Each thread runs downloadLoginPic or downloadExitPic,
 * which clears its own flag and stops the service once both flags are false.
 */
package livetv.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import app.http.MyApp;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

public class DownloadPicturesService  extends Service{
	private String TAG = DownloadPicturesService.class.getSimpleName();
	private boolean loginPicBusy;
	private boolean exitPicBusy;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (!MyApp.ExitPicMd5.equals(MyApp.getExitPicmd5()) && !MyApp.IsGiMiDevice ) {
			exitPicBusy = true;
			Thread downloadExitPicThread = new Thread(new ExitPicDownloadTask(this));
			downloadExitPicThread.start();
		}
		if(!MyApp.TuMd5.equals(MyApp.getTumd5()) && !MyApp.IsGiMiDevice){ 
			
			loginPicBusy = true;
			Thread downloadLoginPicThread = new Thread(new LoginPicDownloadTask(this));
			downloadLoginPicThread.start();
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	void downloadLoginPic(){
		// Downloads to start_bk.jpg first, then deletes start.jpg and renames the new file onto
		// it. The MD5 is recorded only when the address is usable and no IOException occurred;
		// otherwise it stays unchanged, so the next onCreate tries again.
		try {
			String loginPicPath = getFilesDir() + "/start_bk.jpg";
			Log.i(TAG, "login_pic_url--"+MyApp.Picaddr);
			if(!TextUtils.isEmpty(MyApp.Picaddr)&& !"-".equals(MyApp.Picaddr)){
				FileDownloader.downloadFile(loginPicPath, MyApp.Picaddr);
				File file_old = new File(getFilesDir() + "/start.jpg");
				if (file_old.exists()) {
					file_old.delete();
				}
				File file_new = new File(loginPicPath);
				file_new.renameTo(file_old);
				MyApp.setTumd5(MyApp.TuMd5);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		loginPicBusy = false;
		if(!exitPicBusy&&!loginPicBusy)this.stopSelf();
	}
	void downloadExitPic(){
		// Same steps as downloadLoginPic, using exitpic_bk.jpg and exitpic.jpg and recording
		// ExitPicMd5.
		try {
			String exitPicPath =getFilesDir() + "/exitpic_bk.jpg";
			if(!TextUtils.isEmpty(MyApp.ExitPicaddr)&&!"-".equals(MyApp.ExitPicaddr)){
				Log.i(TAG, "exit_pic_url--"+MyApp.ExitPicaddr);
				FileDownloader.downloadFile(exitPicPath, MyApp.ExitPicaddr);
				File file_old = new File(getFilesDir() + "/exitpic.jpg");
				if (file_old.exists()) {
					file_old.delete();
				}
				File file_new = new File(exitPicPath);
				file_new.renameTo(file_old);
				MyApp.setExitPicmd5(MyApp.ExitPicMd5);
			}
						
		} catch (IOException e) {
			e.printStackTrace();
		}
		exitPicBusy = false;
		if(!exitPicBusy&&!loginPicBusy)this.stopSelf();
				
	}

}
