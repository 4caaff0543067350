package livetv.player;

import android.app.Activity;
import android.view.View;

/**
 * Host activity of the VideoViewLayout player control; StartHandler2 and DownloadProgressReceiver
 * start it with the channel to play (extras tid, vid, ChannelNum). instance is set while it runs;
 * playerView is the view VideoViewLayout shows only for streams of one host.
 */
public class LivePlayerNew extends Activity {
	static LivePlayerNew instance;
	static View playerView;
}
