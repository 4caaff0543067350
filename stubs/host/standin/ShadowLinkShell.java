package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.letv.smartControl.ui.UpnpSearchActivity;

/**
 * Stand-in for the native library linkshell behind UpnpSearchActivity: the library load is
 * skipped, getURLFromLinkShell gives its input back unchanged (nothing is decoded), the rest
 * answer success.
 */
@Implements(UpnpSearchActivity.class)
public class ShadowLinkShell {
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public int initLinkShell() {
		return 0;
	}

	@Implementation
	public String getURLFromLinkShell(String key) {
		return key;
	}

	@Implementation
	public int getTime() {
		return 0;
	}

	@Implementation
	public String getVersion() {
		return "";
	}

	@Implementation
	public int setEnv(String key, String value) {
		return 0;
	}
}
