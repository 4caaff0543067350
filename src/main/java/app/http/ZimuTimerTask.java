package app.http;

import android.util.Log;

import java.util.TimerTask;

// Fetches the subtitle text from the service's address and posts it to the service's handler.
class ZimuTimerTask extends TimerTask {
    final ZimuService service;

    ZimuTimerTask(ZimuService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            String text = MyApp.executeHttpGet(service.url, true, true);
            if (service.handler != null) {
                service.handler.obtainMessage(0, text).sendToTarget();
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
    }
}
