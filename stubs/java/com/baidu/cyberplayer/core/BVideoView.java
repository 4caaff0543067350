package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the video view of the Baidu cyberplayer engine (obfuscated SDK, not served): a
 * plain SurfaceView; the keys and the decode and scaling modes it is given are taken and unused.
 */
public class BVideoView extends SurfaceView {
	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void setAKSK(String accessKey, String secretKey) {
	}

	public void setDecodeMode(int mode) {
	}

	public void setVideoScalingMode(int mode) {
	}

	public void a(boolean enabled) {
	}
}
