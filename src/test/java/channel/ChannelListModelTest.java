/*
 * Checks how ChannelListModel moves through a stored channel list. Each test first stores a JSON
 * list with store, then calls reloadTypes and recoverEmptyType before it reads the current channel
 * or type. The first test walks channels and types with moveSelection, plays a fetched channel,
 * restores a selection and persists it. The second moves one type's items to a type id that the
 * list does not name. The third leaves no type with any channels.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;

import com.google.gson.Gson;

import app.http.MyApp;
import app.util.ChannelManager;
import hdp.javabean.LiveDataInfo;

@RunWith(HostTestRunner.class)
public class ChannelListModelTest {
	/** Stores a list as the splash does (ChannelInfoLoader), with no watch history. */
	static void store(String json) {
		// Parses the JSON into LiveDataInfo with Gson and saves it. Resetting watch times
		// afterwards keeps history from an earlier test from deciding the starting channel.
		MyApp.dataHelper.saveLiveData(new Gson().fromJson(json, LiveDataInfo.class));
		ChannelManager.getInstance(MyApp.getApp()).resetWatchTime(null, true);
	}

	@Test
	public void walksChannelsAndTypesSkippingEmptyTypes() throws Exception {
		store(new String(Files.readAllBytes(Paths.get("stubs/server/data/list.live.example/live.json")), "UTF-8"));
		ChannelListModel model = ChannelListModel.getInstance();
		// Types are loaded before recoverEmptyType settles on a starting channel, which the next
		// assertion expects to be the list's first.
		model.reloadTypes();
		model.recoverEmptyType();
		assertEquals("CCTV-1", model.getCurrentChannel().vname);
		// Moving two channels forward crosses into type 2, so the current type follows the
		// channel.
		model.moveSelection(false, 2);
		assertEquals("北京卫视", model.getCurrentChannel().vname);
		assertEquals("2", model.getCurrentType().tid);
		model.moveSelection(true, 1);
		assertEquals("CCTV-2", model.getCurrentChannel().vname);
		model.moveSelection(false, 2);
		assertEquals("北京卫视", model.getCurrentChannel().vname);
		model.playChannel(model.fetchChannel(4), null);
		assertEquals("湖南卫视", model.getCurrentChannel().vname);
		// favorite, other, custom01, custom02 and last have no channels
		model.moveSelection(false, 1);
		// Going past the last channel wraps back to the first, because the empty types in between
		// are skipped.
		assertEquals("CCTV-1", model.getCurrentChannel().vname);
		model.restoreSelection(null, 3);
		assertEquals("北京卫视", model.getCurrentChannel().vname);
		model.persistCurrent();
		assertEquals("2", MyApp.getMychannelInfotid());
		assertEquals("北京卫视", ChannelManager.getInstance(MyApp.getApp()).loadChannelsByType("last").get(0).vname);
	}

	@Test
	public void aChannelOfNoListedTypeKeepsTheType() throws Exception {
		store(new String(Files.readAllBytes(Paths.get("stubs/server/data/list.live.example/live.json")), "UTF-8")
				.replace("\"itemid\":\"2\"", "\"itemid\":\"9\""));
		ChannelListModel model = ChannelListModel.getInstance();
		model.reloadTypes();
		model.recoverEmptyType();
		model.playChannel(model.fetchChannel(3), null);
		assertEquals("1", model.getCurrentType().tid);
	}

	@Test
	public void recoverEmptyTypeEndsWhenNoTypeHasChannels() {
		// One type and no channels. The custom types are also emptied so that no type has any
		// channels, and recoverEmptyType must end with no current channel.
		store("{\"type\":[{\"id\":\"1\",\"name\":\"央视\"}],\"live\":[]}");
		for (String custom : new String[] { "custom01", "custom02", "custom03" })
			MyApp.dataHelper.deleteChannelsByTid(custom);
		ChannelListModel model = ChannelListModel.getInstance();
		model.reloadTypes();
		model.recoverEmptyType();
		assertNull(model.getCurrentChannel());
	}
}
