package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.http.DecodeKey;

/**
 * Stand-in for the native library hello-jni behind DecodeKey: the library load is skipped,
 * GetList answers the update-check address from the setting, and StringFromJni gives its input
 * back unchanged (nothing is decoded).
 */
@Implements(DecodeKey.class)
public class ShadowDecodeKey {
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public static String GetList() {
		return System.getProperty(StandIn.UPDATE, StandIn.UPDATE_DEFAULT);
	}

	@Implementation
	public static String StringFromJni(String name, String actionType) {
		return name;
	}
}
