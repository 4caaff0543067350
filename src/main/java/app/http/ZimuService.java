/*
 * Bound service that runs a ZimuTimerTask on a java.util.Timer, first at once and then every 30
 * minutes, until stopTimer or onDestroy cancels it.
 */
package app.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class ZimuService extends Service {
    String TAG = "ZimuService";
    private final IBinder binder = new ZimuBinder(this);

    public static String ZIMU_ACTION = "hdpfans.com.zimu";
    String url = "http://box.subtitle.example/zimu1.txt";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private long interval = 30 * 60 * 1000;
    Handler handler;
    private Timer timer = null;
    private TimerTask timerTask = null;

    public void startTimer() {
        // A non-null task means a schedule is active, so repeated calls don't start a second
        // timer.
        if (timerTask == null) {
            timerTask = new ZimuTimerTask(this);
            timer = new Timer();
            timer.schedule(timerTask, 0, interval);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer can't be scheduled again, so both fields are cleared and
            // startTimer builds a fresh Timer and task.
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTimer();
    }
}
