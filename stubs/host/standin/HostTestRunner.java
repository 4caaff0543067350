package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host's test runner: each test starts as a fresh process of the app. Robolectric keeps one
 * class loader for all tests, so before each test's Application is made, the app's singletons
 * (which hold the previous test's database, files and screens), the crash handlers it installed
 * and the stand-in data setting are cleared.
 */
public class HostTestRunner extends RobolectricTestRunner {
	private static final String[] SINGLETONS = { "app.util.ChannelDatabase", "app.util.HdpDatabaseHelper",
			"app.util.ChannelManager", "app.util.CacheManager", "app.http.AppManager", "channel.ChannelListModel",
			"livetv.player.PlayerInterface", "livetv.player.LivePlayerNew" };
	private static final Thread.UncaughtExceptionHandler FIRST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

	public HostTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		System.clearProperty(StandIn.DATA);
		Thread.setDefaultUncaughtExceptionHandler(FIRST_HANDLER);
		for (String name : SINGLETONS) {
			Field f = Class.forName(name, false, sandbox.getRobolectricClassLoader()).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
