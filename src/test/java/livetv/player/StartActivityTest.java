/*
 * Runs the whole start flow through the Start host on a fresh copy of the served data. Tests edit
 * update.json or drop files into that copy, open the launcher, act as the user with steps and wait
 * for results. They then check what was stored (database, preferences, files) and which activity
 * came in front. setUp only names the data dir; each Start.open starts the server on that setting.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;
import hvjit.aob.R;
import standin.HostTestRunner;
import standin.StandIn;
import standin.Start;

@RunWith(HostTestRunner.class)
public class StartActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File data;

	@Before
	public void setUp() throws Exception {
		data = StandIn.freshData();
		// Start.open calls StandIn.start(null), which reads this property, so it must be set
		// before any open in the test.
		System.setProperty(StandIn.DATA, data.getPath());
	}

	@After
	public void tearDown() throws Exception {
		// Removes the manager that blockExit may install, so later tests can exit normally.
		System.setSecurityManager(null);
	}

	private void serve(String path, String text) throws Exception {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	private void update(String fields) throws Exception {
		// Base update answer: verCode 1, a recommended app and picture md5 values; each test
		// appends its own fields after these keys.
		serve("update.example/update.json", "{\"verCode\":1,\"apkurl\":\"http://update.example/apk/\","
				+ "\"recommendapp\":{\"packagename\":\"example.recommend\",\"name\":\"推荐\",\"description\":\"好应用\","
				+ "\"downloadurl\":\"http://update.example/apk/recommend.apk\",\"icon\":\"\"},"
				+ "\"picmd5\":\"1991\",\"exitpicmd5\":\"1991\"," + fields + "}");
	}

	private Intent nextStarted() {
		// Intents started outside the Start host's activity stack, such as the installer's VIEW
		// intent, are read from here.
		return shadowOf(app).getNextStartedActivity();
	}

	/** System.exit after the installer would end the test JVM: the test turns it into an exception. */
	private void blockExit() {
		// Every permission is allowed except exit, which becomes a SecurityException the test can
		// catch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
	}

	@Test
	public void firstStartStoresTheListAndHandsOverToThePlayer() throws Exception {
		Start host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer);
		// The first start hands over to type "1", channel 1.
		assertEquals("1", host.top().getIntent().getStringExtra("tid"));
		assertEquals(1, host.top().getIntent().getIntExtra("vid", 0));
		assertEquals("北京", MyApp.getLiveArea());
		// Type "2" of the served list holds two channels.
		assertEquals(2, MyApp.dataHelper.getChannels("2").size());
		assertTrue(host.text().contains("CCTV-1"));
	}

	@Test
	public void channelUrlExtraPlaysAsTheOtherChannel() throws Exception {
		Start host = Start.open(new Intent().putExtra("ChannelUrl", "http://stream.live.example/3.m3u8"));
		host.until(() -> host.top() instanceof LivePlayer);
		// A ChannelUrl extra becomes a channel of type "other" whose first source is that address.
		assertEquals("other", host.top().getIntent().getStringExtra("tid"));
		assertEquals("http://stream.live.example/3.m3u8", MyApp.dataHelper.getChannels("other").get(0).liveSources[0]);
	}

	@Test
	public void textListGoesIntoMyChannelsWithoutRepeatingTheTypes() throws Exception {
		// Right after open the splash is still in front, so top() is the StartActivity.
		StartActivity start = (StartActivity) Start.open().top();
		Files.write(new File(app.getFilesDir(), "dpplay_tv.txt").toPath(),
				"频道一,http://stream.live.example/1.m3u8\n频道二|http://stream.live.example/2.m3u8\n".getBytes("UTF-8"));
		start.initLiveTypes();
		// Called twice so that the count below shows custom02 is not added again.
		start.initLiveTypes();
		start.importDpplayTv();
		ArrayList<LiveChannelInfo> mine = MyApp.dataHelper.getChannels("custom02");
		assertEquals(2, mine.size());
		assertEquals("频道一", mine.get(0).vname);
		int custom02 = 0;
		for (LiveTypeInfo type : MyApp.dataHelper.getTypes())
			if (type.tid.equals("custom02"))
				custom02++;
		assertEquals(1, custom02);
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// verCode 2 is above the base answer's 1, so the update offer appears.
		update("\"verCode\":2,\"verName\":\"2.0\"");
		serve("update.example/apk/HDP/dpplay_HDP_2.apk", "apk");
		Start host = Start.open();
		host.until(() -> host.text().contains(app.getString(R.string.dialog_update_title)));
		blockExit();
		try {
			host.step("dialog positive");
			// Never true: this ends only when the app's exit throws from the security manager.
			host.until(() -> false);
		} catch (SecurityException exited) {
		}
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer intent points at the downloaded file, whose bytes are the served "apk".
		assertEquals("apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void failedUpdateDownloadsShowTheirDialogs() throws Exception {
		// No package is served under apkurl, so the download finds none.
		update("\"verCode\":2");
		Start host = Start.open();
		host.until(() -> host.text().contains(app.getString(R.string.dialog_update_title)));
		host.step("dialog positive");
		host.until(() -> host.text().contains(app.getString(R.string.dialog_downfailed_msg_no_package)));

		// offline.example names no data dir, so it does not resolve and the download fails.
		update("\"verCode\":2,\"apkurl\":\"http://offline.example/\"");
		Start again = Start.open();
		again.until(() -> again.text().contains(app.getString(R.string.dialog_update_title)));
		again.step("dialog positive");
		again.until(() -> again.text().contains(app.getString(R.string.dialog_downfailed_msg)));
		again.step("dialog negative");
		// Declining the failed-download dialog still lets the start reach the player.
		again.until(() -> again.top() instanceof LivePlayer);
	}

	@Test
	public void recommendedAppIsOfferedDownloadedAndInstalled() throws Exception {
		// channelpush 2 makes the splash offer the recommended app with its name and description.
		update("\"channelpush\":2");
		serve("update.example/apk/recommend.apk", "recommend");
		Start host = Start.open();
		host.until(() -> host.text().contains("好应用"));
		assertTrue(host.text().contains("推荐"));
		host.step("dialog positive");
		host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The saved package is named after the app's name field.
		assertTrue(install.getData().getPath().endsWith("推荐.apk"));
		// the installer may read the package, and no other app may write it
		java.nio.file.Path apk = new File(install.getData().getPath()).toPath();
		for (int i = 0; i < 20 && !Files.getPosixFilePermissions(apk).contains(java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE); i++)
			Thread.sleep(100);
		assertEquals("rw-r--r--", java.nio.file.attribute.PosixFilePermissions.toString(Files.getPosixFilePermissions(apk)));
	}

	@Test
	public void mytvListIsImportedAsCustomChannels() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "mytv.txt").toPath(),
				"甲台，http://stream.live.example/1.m3u8\n乙台 http://stream.live.example/2.m3u8\n甲台,p2p://x\n"
						.getBytes("UTF-8"));
		Start host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer);
		ArrayList<LiveChannelInfo> custom = MyApp.dataHelper.getChannels("custom01");
		assertEquals(2, custom.size());
		// Custom channels are numbered from 20001; the repeated 甲台 adds a second source, not a
		// third channel.
		assertEquals(20001, custom.get(0).num);
		assertEquals(2, custom.get(0).getSourceNum());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changedPicturesAreDownloadedAndTheSplashShowsThem() throws Exception {
		// md5 values different from the stored ones make both pictures download from their
		// addresses.
		update("\"picmd5\":\"p2\",\"picaddr\":\"http://update.example/start.png\","
				+ "\"exitpicmd5\":\"e2\",\"exitpicaddr\":\"http://update.example/exit.png\"");
		// A 4x4 PNG: its width is checked again after it has gone through the app's files.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		for (String name : new String[] { "start.png", "exit.png" }) {
			FileOutputStream out = new FileOutputStream(new File(data, "update.example/" + name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		Start first = Start.open();
		first.until(() -> first.top() instanceof LivePlayer);
		assertTrue(new File(app.getFilesDir(), "start.jpg").isFile());
		assertTrue(new File(app.getFilesDir(), "exitpic.jpg").isFile());
		assertEquals("p2", MyApp.getTumd5());
		assertEquals("e2", MyApp.getExitPicmd5());
		Start host = Start.open();
		// On a second start the stored start picture is the splash background.
		assertTrue(((StartActivity) host.top()).rootView.getBackground() instanceof BitmapDrawable);
		host.until(() -> host.top() instanceof LivePlayer);
		assertEquals(4, ((BitmapDrawable) MyApp.bgImg.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void startErrorsShowTheirDialogs() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the splash shows the Wi-Fi settings prompt; the network is
		// restored afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(Start.open().text().contains(app.getString(R.string.setwifi)));
		shadowOf(cm).setActiveNetworkInfo(network);

		// Without the channel list the first fetch fails, and the splash shows its error text in
		// orange.
		new File(data, "list.live.example/live.json").delete();
		Start host = Start.open();
		host.until(() -> host.text().contains(app.getString(R.string.first_get_catch)));
		StartActivity start = (StartActivity) host.top();
		assertEquals(app.getResources().getColor(R.color.orange), start.loadTv.getCurrentTextColor());
	}
}
