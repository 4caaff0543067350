/*
 * Drives DiyService through raw binder transactions under the interface token hdp.http.Hdiy, as
 * another app's client would. FIRST_CALL_TRANSACTION imports a text file of name,url lines as a
 * named group and replies with the line count; the next code returns a channel's name by id, and
 * the one after is accepted without effect. One test opens LivePlayer on group custom03 and reads
 * the list screen; the other imports twice and checks that custom03 is replaced rather than added
 * to.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;

import hdp.javabean.LiveTypeInfo;
import livetv.player.LivePlayer;
import standin.Start;

@RunWith(HostTestRunner.class)
public class DiyServiceTest {
	/** A call as another app's client makes it: a transaction on the bound binder. */
	private static Parcel call(IBinder binder, int code, Object... args) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken("hdp.http.Hdiy");
		// Integers are written with writeInt and everything else with writeString, in argument
		// order, so callers must pass arguments in the order the service reads them.
		for (Object arg : args)
			if (arg instanceof Integer)
				data.writeInt((Integer) arg);
			else
				data.writeString((String) arg);
		binder.transact(code, data, reply, 0);
		// readException rethrows an exception the service wrote into the reply, so a failing call
		// fails the test instead of yielding empty values.
		reply.readException();
		return reply;
	}

	private static int importList(IBinder diy, String name, String lines) throws Exception {
		File list = File.createTempFile("diy", ".txt");
		Files.write(list.toPath(), lines.getBytes("UTF-8"));
		int count = call(diy, IBinder.FIRST_CALL_TRANSACTION, list.getPath(), name).readInt();
		Thread.sleep(500); // ChannelImportTask saves on its own thread
		return count;
	}

	@Test
	public void anImportedListShowsAsItsGroupInThePlayersList() throws Exception {
		Start host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer);
		IBinder diy = Robolectric.buildService(DiyService.class).create().get().onBind(new Intent("hdp.http.Hdiy"));
		assertEquals(2, importList(diy, "我的节目",
				"体育台,http://stream.live.example/2.m3u8\n新闻台,http://stream.live.example/3.m3u8\n"));
		// The first imported line got id 40001 (the player below opens on it), so 40002 is the
		// second line's channel.
		assertEquals("新闻台", call(diy, IBinder.FIRST_CALL_TRANSACTION + 1, 40002).readString());
		call(diy, IBinder.FIRST_CALL_TRANSACTION + 2, 40002); // notifyChannelChanged: accepted, does nothing
		// a player opened on the group (as the app restarts its player) lists it under its name
		host.top().startActivity(new Intent(host.top(), LivePlayer.class).putExtra("tid", "custom03").putExtra("vid", 40001));
		host.step("wait 1000");
		// ENTER brings up the channel list on the player, whose text the assertions read.
		host.step("key ENTER");
		String screen = host.screen();
		assertTrue(screen.contains("我的节目") && screen.contains("体育台") && screen.contains("新闻台"));
	}

	@Test
	public void aSecondImportRenamesAndReplacesTheGroup() throws Exception {
		IBinder diy = Robolectric.buildService(DiyService.class).create().get().onBind(new Intent("hdp.http.Hdiy"));
		importList(diy, "甲", "一台,http://stream.live.example/1.m3u8\n");
		importList(diy, "乙", "二台,http://stream.live.example/2.m3u8\n三台,http://stream.live.example/3.m3u8\n");
		int groups = 0;
		for (LiveTypeInfo type : MyApp.dataHelper.getTypes())
			if (type.tid.equals("custom03")) {
				groups++;
				assertEquals("乙", type.tname);
			}
		// Exactly one custom03 group, named after the second import and holding only its two
		// channels, shows the first list was replaced.
		assertEquals(1, groups);
		assertEquals(2, MyApp.dataHelper.getChannels("custom03").size());
	}
}
