/*
 * Serves a subtitle text from a host-named folder in a fresh data directory, starts ZimuService's
 * timer and checks the text reaches the given handler as the message object.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;

import standin.StandIn;

@RunWith(HostTestRunner.class)
public class ZimuServiceTest {
	@Test
	public void theTimerPostsTheServedTextToTheHandler() throws Exception {
		File data = StandIn.freshData();
		new File(data, "box.subtitle.example").mkdir();
		Files.write(new File(data, "box.subtitle.example/zimu1.txt").toPath(), "News at 8\n".getBytes("UTF-8"));
		StandIn.start(data);
		ZimuBinder binder = (ZimuBinder) Robolectric.buildService(ZimuService.class).create().get()
				.onBind(new Intent(ZimuService.ZIMU_ACTION));
		List<Object> texts = new ArrayList<>();
		binder.getService().setHandler(new Handler(Looper.getMainLooper(), msg -> texts.add(msg.obj)));
		binder.getService().startTimer();
		// Up to 100 rounds of 50 ms; the handler runs on the main looper, so its queued messages
		// are delivered only when that looper is idled each round.
		for (int i = 0; i < 100 && texts.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("News at 8\n", texts.get(0));
	}
}
