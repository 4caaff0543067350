/*
 * Exercises AppActivity, the market list opened from the player menu, against data served through
 * StandIn. The tests cover loading the list, a list that fails, downloading and installing, failed
 * and cancelled downloads, and the popup for installed apps. Most tests open the activity with
 * open and wait for the list with list, then act on grid cells through tap, cell and label. Those
 * helpers reach the GridView by its position inside LinearLayout_app. waitFor runs the main looper
 * between checks because the app loads on other threads and posts results back. tearDown destroys
 * the ImageLoader and clears the data property so the next test does not inherit them.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hvjit.aob.R;
import standin.StandIn;
import standin.Start;

/** The market (stubs/server/data/market.example/app.txt): Demo 1.2 and Tool 2.0 in one group. */
@RunWith(HostTestRunner.class)
public class AppActivityTest {
	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
		System.clearProperty(StandIn.DATA);
	}

	@Test
	public void thePlayerMenuOpensTheMarketList() throws Exception {
		Start host = Start.open();
		// Takes up to 60 steps of 500 ms, 30 s in all, for the host to reach LivePlayer before the
		// menu key is sent.
		for (int i = 0; i < 60 && !(host.top() instanceof LivePlayer); i++)
			host.step("wait 500");
		host.step("key MENU");
		host.step("click menu_tui_app");
		AppActivity market = (AppActivity) host.top();
		for (int i = 0; i < 60 && !loaded(market); i++)
			host.step("wait 500");
		// The tab row and grid as the host renders them: one group holding the two apps from the
		// served file.
		assertTrue(host.screen().contains("推荐 | [0] Demo | [1] Tool"));
		assertEquals(View.GONE, market.jsonTextView.getVisibility());
		assertEquals(5, grid(market).getNumColumns());
		// Neither app is installed here, so the installed mark stays hidden. The icon loads
		// asynchronously and ends up as a rounded drawable, which is why waitFor is used.
		assertEquals(View.GONE, cell(market, 0).findViewById(R.id.app_install).getVisibility());
		waitFor(() -> ((ImageView) cell(market, 0).findViewById(R.id.app_icon)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void aListThatFailsToLoadSaysSo() throws Exception {
		File data = StandIn.freshData();
		// With the list file gone the request fails, and both a toast and jsonTextView show the
		// failure text.
		new File(data, "market.example/app.txt").delete();
		AppActivity market = open(data);
		waitFor(() -> "获取应用列表失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("获取应用列表失败", market.jsonTextView.getText().toString());
	}

	@Test
	public void tappingAnAppDownloadsItAndOpensTheInstaller() throws Exception {
		AppActivity market = list(open(StandIn.freshData()));
		tap(market, 0);
		// The first tap starts the download and relabels the cell. A second tap while it runs only
		// shows a toast.
		assertEquals("下载中...", label(market, 0));
		tap(market, 0);
		assertEquals("Demo正在下载", ShadowToast.getTextOfLatestToast());
		// Steps the main looper one task at a time and checks the label after each task. This
		// catches a percentage label that a later task would overwrite. The loop sleeps only when
		// the looper is idle and fails after 20 s.
		for (long end = System.currentTimeMillis() + 20000; !label(market, 0).matches("下载中\\d+%");) {
			assertTrue(System.currentTimeMillis() < end);
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(5);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
		Intent installer = shadowOf(market).getNextStartedActivity();
		// The finished file is Demo.apk in netAppDir, and the installer intent points at it. Its
		// length must be 4096, and the label returns to the plain name.
		File apk = new File(market.netAppDir, "Demo.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
		assertEquals(4096, apk.length());
		assertEquals("Demo", label(market, 0));
	}

	@Test
	public void aFailedDownloadSaysSoAndLeavesNoFile() throws Exception {
		File data = StandIn.freshData();
		// Without the served apk the download fails. The test expects a toast, the label restored,
		// no file left and no installer started.
		new File(data, "market.example/apk/tool.apk").delete();
		AppActivity market = list(open(data));
		tap(market, 1);
		waitFor(() -> "Tool下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Tool", label(market, 1));
		assertFalse(new File(market.netAppDir, "Tool.apk").exists());
		assertNull(shadowOf(market).getNextStartedActivity());
	}

	@Test
	public void aLongPressStopsTheDownloadAndDropsThePartialFile() throws Exception {
		File data = StandIn.freshData();
		try (RandomAccessFile big = new RandomAccessFile(new File(data, "market.example/apk/demo.apk"), "rw")) {
			// 64 << 20 is 64 MiB, large enough that the download is still running when the long
			// press arrives.
			big.setLength(64 << 20);
		}
		AppActivity market = list(open(data));
		File apk = new File(market.netAppDir, "Demo.apk");
		tap(market, 0);
		// Waits until the first bytes reach the disk, so the long press hits a download in
		// progress.
		for (long end = System.currentTimeMillis() + 20000; apk.length() == 0; Thread.sleep(1))
			assertTrue(System.currentTimeMillis() < end);
		GridView grid = grid(market);
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(market, 0), 0, 0);
		waitFor(() -> "Demo已取消下载".equals(ShadowToast.getTextOfLatestToast()));
		// The sleep lets the download thread stop and remove its file. idle then runs whatever
		// that thread posted, before the label and file are checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Demo", label(market, 0));
		assertFalse(apk.exists());
		assertNull(shadowOf(market).getNextStartedActivity());
		new File(data, "market.example/apk/demo.apk").delete();
	}

	@Test
	public void anInstalledAppOpensThePopup() throws Exception {
		// Demo is installed at 1.0, below the market's 1.2, and Tool at 2.0, equal to it. Only
		// Demo should therefore offer an update.
		install("example.demo", "1.0");
		install("example.tool", "2.0");
		AppActivity market = list(open(StandIn.freshData()));
		assertEquals(View.VISIBLE, cell(market, 0).findViewById(R.id.app_install).getVisibility());
		tap(market, 1);
		assertTrue(market.popupWindow.isShowing());
		// Tapping an installed app opens the popup. Its update button shows only for the older
		// Demo.
		assertEquals(View.GONE, market.updateButton.getVisibility());
		tap(market, 0);
		assertEquals(View.VISIBLE, market.updateButton.getVisibility());
		// The start button launches the launcher activity registered by install and closes the
		// popup. Delete sends ACTION_DELETE for the package. Update downloads again, just as a tap
		// on an app that is not installed does.
		popupButton(market, R.id.app_up_start);
		assertFalse(market.popupWindow.isShowing());
		assertEquals(new ComponentName("example.demo", "example.demo.Main"), shadowOf(market).getNextStartedActivity().getComponent());
		tap(market, 0);
		popupButton(market, R.id.app_up_del);
		Intent delete = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:example.demo", delete.getDataString());
		tap(market, 0);
		popupButton(market, R.id.app_up_update);
		assertEquals("下载中...", label(market, 0));
		waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(market).getNextStartedActivity().getType());
	}

	/**
	 * Registers the package with the shadow package manager and gives it a launcher activity named
	 * pkg + ".Main", so the popup's start button has a component to launch.
	 */
	private static void install(String pkg, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		// addIntentFilterForActivity declares a checked exception, so it is rethrown unchecked and
		// callers need not declare it.
		try {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** AppActivity as the player menu starts it, on the given server data. */
	private static AppActivity open(File data) throws Exception {
		StandIn.start(data);
		// setup drives the activity through create, start and resume, so the list request is
		// already running when this returns.
		return Robolectric.buildActivity(AppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)).setup().get();
	}

	private static AppActivity list(AppActivity market) throws Exception {
		waitFor(() -> loaded(market));
		return market;
	}

	private static boolean loaded(AppActivity market) {
		// The list counts as loaded once the tab container has a child and the grid inside it has
		// laid out at least one cell.
		return ((ViewGroup) market.findViewById(R.id.LinearLayout_app)).getChildCount() > 0 && grid(market).getChildCount() > 0;
	}

	private static GridView grid(AppActivity market) {
		// The grid is the second child of the first group inside LinearLayout_app. A change to
		// that layout breaks every helper below.
		return (GridView) ((ViewGroup) ((ViewGroup) market.findViewById(R.id.LinearLayout_app)).getChildAt(0)).getChildAt(1);
	}

	private static View cell(AppActivity market, int n) {
		return grid(market).getChildAt(n);
	}

	private static String label(AppActivity market, int n) {
		return ((TextView) cell(market, n).findViewById(R.id.app_name)).getText().toString();
	}

	private static void tap(AppActivity market, int n) {
		// performItemClick passes n as both the position and the id.
		grid(market).performItemClick(cell(market, n), n, n);
	}

	private static void popupButton(AppActivity market, int id) {
		market.popupWindow.getContentView().findViewById(id).performClick();
	}

	/** Runs the main looper while the app's threads work, until the condition holds (20 s at most). */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		// The condition is checked before each idle and followed by a 20 ms sleep, so a condition
		// that already holds returns without running the looper.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			if (condition.getAsBoolean())
				return;
			shadowOf(Looper.getMainLooper()).idle();
		}
		fail("timed out");
	}
}
