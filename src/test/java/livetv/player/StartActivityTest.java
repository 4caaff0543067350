package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.MyApp;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void firstStartStoresTheListAndHandsOverToThePlayer() throws Exception {
		Start host = Start.open();
		host.step("wait 6000");
		assertEquals(LivePlayer.class, host.top().getClass());
		assertEquals("1", host.top().getIntent().getStringExtra("tid"));
		assertEquals(4, MyApp.dataHelper.getChannels("1").size() + MyApp.dataHelper.getChannels("2").size());
		assertTrue(host.screen().contains("CCTV-1"));
	}
}
