package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.http.MyApp;
import hvjit.aob.R;
import standin.HostTestRunner;
import standin.StandIn;

/** The other form of the splash flow (StartHandler2 and its helpers) on the real StartActivity. */
@RunWith(HostTestRunner.class)
public class OtherStartFlowTest {
	/**
	 * Each test's shadowOf(app) reads this application's record of started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private File data;

	@Before
	public void setUp() throws Exception {
		data = StandIn.freshData();
		// Must follow the copy: start writes a hosts entry for each subdirectory of this copy and
		// serves it.
		StandIn.start(data);
	}

	/** The splash, held before its update check (AutoBoot waits for a network change). */
	private StartActivity splash() {
		return Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("AutoBoot", true)).setup().get();
	}

	private static void until(BooleanSupplier done) throws Exception {
		// At most 600 rounds of 100 ms looper time plus 100 ms sleep, about 60 s; the sleep lets
		// background downloads run.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// Fails the test when the condition never held within the rounds.
		assertTrue(done.getAsBoolean());
	}

	private void assertHandedTo(Class<?> player) {
		// Each call takes the next started intent off the queue, so a second call sees the one
		// after.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(player.getName(), next.getComponent().getClassName());
	}

	@Test
	public void dataIsDownloadedWithItsProgressOrRetriedBeforeTheHandOver() throws Exception {
		// 5000 zero bytes served at data.bin, so the downloaded file's length can be compared
		// exactly.
		Files.write(new File(data, "update.example/data.bin").toPath(), new byte[5000]);
		StartActivity start = splash();
		start.uiHandler = new StartHandler2(start);
		start.splashPicUrl = "http://update.example/data.bin";
		start.uiHandler.sendEmptyMessage(0);
		until(start::isFinishing);
		assertEquals(5000, start.downloadedFile.length());
		assertEquals(100, StartActivity.getDownloadDialog(start).getProgress());
		assertEquals(app.getString(R.string.download_data_progress, "100%"),
				shadowOf(StartActivity.getDownloadDialog(start)).getMessage().toString());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LivePlayerNew.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(StartActivity.EXTRA_FROM_START, false));

		StartActivity failing = splash();
		failing.uiHandler = new StartHandler2(failing);
		// No such file is served, so every attempt gets a 404; the splash must use up all retries,
		// toast and still hand over.
		failing.splashPicUrl = "http://update.example/none.bin";
		failing.uiHandler.sendEmptyMessage(0);
		until(failing::isFinishing);
		assertEquals(failing.maxRetryTimes, failing.downloadRetries);
		assertEquals("下载数据失败！", ShadowToast.getTextOfLatestToast());
		assertHandedTo(LivePlayerNew.class);
	}

	@Test
	public void listComesFromTheBackupServerWhenTheMainOneIsDown() throws Exception {
		byte[] list = Files.readAllBytes(new File(data, "list.live.example/live.json").toPath());
		// Rewrites the list as a zip whose single entry live.php holds the original list bytes.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, "list.live.example/live.json")));
		zip.putNextEntry(new ZipEntry("live.php"));
		zip.write(list);
		zip.close();
		StartActivity start = splash();
		start.channelInfoUrl = "http://down.example/live.json";
		// run() executes on the test thread, so the assertions below see its results without
		// waiting.
		new LiveDataLoadRunnable(start).run();
		assertTrue(StartActivity.isUseBackup(start));
		assertEquals("http://list.live.example/live.json", start.channelInfoUrl);
		assertEquals(2, MyApp.dataHelper.getChannels("2").size());
		assertFalse(MyApp.getIsfirst());
		// The queued message 7 is what leads on to the handover that until waits for.
		assertTrue(start.uiHandler.hasMessages(7));
		until(() -> start.isFinishing());
		assertHandedTo(LivePlayer.class);
	}

	@Test
	public void countdownDismissesTheUpdateOfferAndTheStartGoesOn() throws Exception {
		StartActivity start = splash();
		start.updateMessage = "2.0";
		start.showUpdateDialog();
		Dialog offer = ShadowDialog.getLatestDialog();
		// 3000 ms in 1000 ms ticks: after 2000 ms of looper time the offer still shows, and only
		// after the timer ends is it dismissed.
		new SplashCountDownTimer(start, offer, 3000, 1000).start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(offer.isShowing());
		until(start::isFinishing);
		assertFalse(offer.isShowing());
		assertHandedTo(LivePlayer.class);
	}

	@Test
	public void missingUpdatePackageFallsBackToTheNameWithoutTheChannel() throws Exception {
		StartActivity start = splash();
		MyApp.UpdateApk = "http://update.example/apk/HDP/dpplay_HDP_2.apk";
		new ApkDownloadThread2(start).run();
		// Expected fallback: "_HDP" is dropped from the file name, leaving dpplay_2.apk.
		assertEquals("http://update.example/apk/HDP/dpplay_2.apk", MyApp.UpdateApk);
		assertTrue(start.uiHandler.hasMessages(10));
	}
}
