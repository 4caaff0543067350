package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's surfaces: as a device does, a SurfaceView's surface is created when the view is
 * attached to its window, destroyed when the view stops being visible and created again when it
 * is visible again (Robolectric's own shadow never tells the callbacks).
 */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView surfaceView;

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		tell(true);
	}

	@Implementation
	public void setVisibility(int visibility) {
		boolean was = surfaceView.getVisibility() == View.VISIBLE;
		reflector(SurfaceViewReflector.class, surfaceView).setVisibility(visibility);
		if (was != (visibility == View.VISIBLE) && surfaceView.isAttachedToWindow())
			tell(visibility == View.VISIBLE);
	}

	private void tell(boolean created) {
		FakeSurfaceHolder holder = getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks()))
			if (created)
				callback.surfaceCreated(holder);
			else
				callback.surfaceDestroyed(holder);
	}

	@ForType(SurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void setVisibility(int visibility);
	}
}
