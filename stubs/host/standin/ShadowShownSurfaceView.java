package standin;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surfaces: as a device does, a SurfaceView's surface is created when the view is
 * attached to its window (Robolectric's own shadow never tells the callbacks).
 */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {
	@Implementation
	@Override
	protected void onAttachedToWindow() {
		FakeSurfaceHolder holder = getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
	}
}
