package video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The video surface of VideoViewLayout (videoview_layout), sized by the layout params that
 * VideoViewLayout.adjustVideoLayout sets.
 */
public class FixedSurfaceView extends SurfaceView {
	public FixedSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
