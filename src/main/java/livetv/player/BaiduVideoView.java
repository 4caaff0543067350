/*
 * Deprecated BVideoView subclass whose every constructor calls initPlayer, which passes the static
 * keys to BVideoView.setAKSK and sets decode and scaling mode 1.
 */
package livetv.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.baidu.cyberplayer.core.BVideoView;

@Deprecated
public class BaiduVideoView extends BVideoView {
	/** The engine's access and secret keys: the app holds none. */
	static String accessKey = "", secretKey = "";
	
	public BaiduVideoView(Context context) {
		super(context);
		initPlayer();
	}

	public BaiduVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPlayer();
	}

	public BaiduVideoView(Context context, AttributeSet attrs) {
		// Delegating to the three-argument constructor already runs initPlayer once, so this
		// constructor runs it twice.
		this(context, attrs, 0);
		initPlayer();
	}

	public BaiduVideoView(Context context, Handler handler) {
		super(context);
		initPlayer();
	}
	
	private void initPlayer() {
		BVideoView.setAKSK(accessKey, secretKey);
		setDecodeMode(1);
		setVideoScalingMode(1);
		this.a(false);				
	}

}
