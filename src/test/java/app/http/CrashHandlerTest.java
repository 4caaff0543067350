/*
 * Opens the app until LivePlayer is in front, throws an uncaught exception on a worker thread, and
 * checks the crash dialog and both of its buttons. player() reaches LivePlayer, and crash() then
 * throws and steps the host until a newer dialog is showing. The tests check that a single dialog
 * shows over the front screen, that the negative button mails the report to an SMTP server on
 * loopback before the app exits, and that the positive button restarts at StartActivity while
 * keeping custom channels from the legacy table. tls() also replaces the JVM's default SSL
 * context, so the mail client accepts the server's key.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

import app.util.HdpDatabaseHelper;
import livetv.player.LivePlayer;
import livetv.player.StartActivity;
import standin.StandIn;
import standin.Start;

@RunWith(HostTestRunner.class)
public class CrashHandlerTest {
	private static Start player() throws Exception {
		Start host = Start.open();
		// The launch can show other activities first, so the host is stepped until LivePlayer is
		// on top before the exact class is asserted.
		host.until(() -> host.top() instanceof LivePlayer);
		assertEquals(LivePlayer.class, host.top().getClass());
		return host;
	}

	/** An uncaught exception on a worker thread of the running app; returns once a new dialog shows. */
	private static void crash(Start host) throws Exception {
		// The latest dialog is captured before the crash so that a dialog already showing is not
		// mistaken for the crash dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		worker.start();
		worker.join();
		// At most 300 steps of 100 ms, about 30 s of host time, until the latest dialog is a
		// different one and is showing; on timeout the loop just ends and the caller's assertions
		// fail.
		for (int i = 0; i < 300 && (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()); i++)
			host.step("wait 100");
	}

	@Test
	public void anExceptionShowsTheDialogOnceOverTheScreenInFront() throws Exception {
		Start host = player();
		crash(host);
		host.step("wait 3000");
		String screen = host.screen();
		// StartActivity and LivePlayer each wrap the handler MyApp installed: still one dialog
		assertEquals(screen.indexOf("程序出错"), screen.lastIndexOf("程序出错"));
		assertTrue(screen.contains("提交错误报告") && screen.contains("清除数据并重启"));
		Context owner = ShadowDialog.getLatestDialog().getContext();
		// The dialog's context can be wrapped, so base contexts are unwrapped until the LivePlayer
		// is reached, and assertSame then proves the dialog belongs to the front activity.
		while (!(owner instanceof LivePlayer))
			owner = ((ContextWrapper) owner).getBaseContext();
		assertSame(host.top(), owner);
	}

	@Test
	public void submitMailsTheReportBeforeTheAppEnds() throws Exception {
		File data = StandIn.freshData();
		new File(data, "smtp.163.com").mkdir(); // MailHelper's SMTP host resolves to this machine
		// Set before player() opens the app, so the app it opens sees this data directory with the
		// host folder made above.
		System.setProperty(StandIn.DATA, data.getPath());
		// The server listens on loopback port 25 and offers STARTTLS with the key built by tls().
		Wiser smtp = Wiser.create(SMTPServer.port(25).bindAddress(InetAddress.getByName("127.0.0.1"))
				.enableTLS().startTlsSocketFactory(tls()));
		smtp.start();
		try {
			Start host = player();
			crash(host);
			// The negative button submits the report, and the 5 s wait lets the mail go out before
			// the exit and the inbox are checked.
			host.step("dialog negative");
			host.step("wait 5000");
			assertTrue(host.exited());
			// Exactly one message proves the report was sent once; its body must carry the
			// subject, the app's version name and the thrown exception's class and text.
			assertEquals(1, smtp.getMessages().size());
			String mail = new String(smtp.getMessages().get(0).getData(), "UTF-8");
			assertTrue(mail.contains("Subject: debug") && mail.contains("versionName=1.0"));
			assertTrue(mail.contains("java.lang.IllegalStateException: boom"));
		} finally {
			smtp.stop();
		}
	}

	/** The server's STARTTLS key (MailConfig requires STARTTLS with auth), trusted by this JVM's default context. */
	private static SSLContext tls() throws Exception {
		// A new temp directory each run means keytool never meets an existing alias in the store.
		File store = new File(Files.createTempDirectory("tls").toFile(), "smtp.p12");
		// The running JDK's keytool makes a self-signed RSA pair under alias smtp, and waitFor
		// holds until the store file is written, before it is loaded.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-alias", "smtp", "-dname", "CN=smtp", "-storepass", "secret", "-keystore", store.getPath())
				.inheritIO().start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), "secret".toCharArray());
		KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		km.init(keys, "secret".toCharArray());
		TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store feeds the trust managers, so the context trusts exactly this self-signed
		// certificate.
		tm.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		SSLContext.setDefault(tls);
		return tls;
	}

	@Test
	public void clearAndRebootKeepsLegacyCustomChannelsAndRestartsAtTheSplash() throws Exception {
		Start host = player();
		// an older install: custom channels in the legacy table, none in channels_info
		SQLiteDatabase db = HdpDatabaseHelper.getInstance(host.top()).getWritableDatabase();
		// The "where 0" is false for every row, so the legacy table gets the column layout of
		// channels_info and no rows.
		db.execSQL("create table channel_info as select * from channels_info where 0");
		// With channels_info emptied, the legacy table is the only place the custom channel under
		// tid custom01 exists.
		db.delete("channels_info", null, null);
		ContentValues row = new ContentValues();
		row.put("_id", 20001);
		row.put("num", 20001);
		row.put("cname", "旧频道");
		row.put("tid", "custom01");
		row.put("sourcetext", "http://stream.live.example/1.m3u8");
		db.insert("channel_info", null, row);
		crash(host);
		// The positive button clears data and restarts; the loop below waits up to 30 s of host
		// time for LivePlayer to leave the top.
		host.step("dialog positive");
		for (int i = 0; i < 300 && host.top() instanceof LivePlayer; i++)
			host.step("wait 100");
		assertEquals(StartActivity.class, host.top().getClass());
		// getIsfirst being true shows the data was cleared as on a first start, yet the legacy
		// channel is still found under custom01.
		assertTrue(MyApp.getIsfirst());
		assertEquals("旧频道", MyApp.dataHelper.getChannels("custom01").get(0).vname);
	}
}
