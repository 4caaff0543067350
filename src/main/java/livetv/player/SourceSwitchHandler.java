/*
 * Hands handler messages to background work on the layout's executor instead of the handler's
 * thread. Message 1000 resolves the current URL and message 1001 runs the decoder or source
 * fallback.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands message 1001 to autoChangeEncodeTask and message 1000 to urlResolveTask on layout.executor.
 */
class SourceSwitchHandler extends Handler {

    private final WeakReference<VideoViewLayout> layoutRef;

    final VideoViewLayout layout;


    /**
     * The strong layout is used for the work, and the weak target only decides whether a message
     * runs.
     */
    public SourceSwitchHandler(VideoViewLayout layout, VideoViewLayout weakTarget) {
        this.layout = layout;
        layoutRef = new WeakReference<>(weakTarget);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoViewLayout view = layoutRef.get();
        if (view == null) {
            return;
        }

        switch (msg.what) {
            case 1001:
                layout.executor.execute(layout.autoChangeEncodeTask);
                break;
            case 1000:

                layout.executor.execute(layout.urlResolveTask);
                break;
        }
    }

}
