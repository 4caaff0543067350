package app.http;

import android.os.Binder;

// Binder handed to clients bound to ZimuService; gives them the service itself.
public class ZimuBinder extends Binder {
    final ZimuService service;

    ZimuBinder(ZimuService service) {
        this.service = service;
    }

    public ZimuService getService() {
        return service;
    }
}
