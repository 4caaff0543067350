/*
 * Checks that DownloadPicturesService fetches the splash picture when its md5 differs from the
 * stored one. MyApp is set as the update check would leave it, and then the service is created.
 * The test polls up to 100 times at 50 ms for the stored md5 to become the new one, then compares
 * the saved file with the served bytes.
 */
package livetv.player;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;

import app.http.MyApp;
import standin.StandIn;

@RunWith(HostTestRunner.class)
public class DownloadPicturesServiceTest {
	@Test
	public void aPictureWhoseMd5ChangedIsStored() throws Exception {
		File data = StandIn.freshData();
		new File(data, "pic.example").mkdir();
		Files.write(new File(data, "pic.example/start.jpg").toPath(), new byte[] { 1, 2, 3 });
		StandIn.start(data);
		// as the update check leaves them: a new splash picture, the exit picture unchanged
		MyApp.Picaddr = "http://pic.example/start.jpg";
		MyApp.TuMd5 = "md5-2";
		MyApp.ExitPicMd5 = MyApp.getExitPicmd5();
		DownloadPicturesService service = Robolectric.buildService(DownloadPicturesService.class).create().get();
		for (int i = 0; i < 100 && !MyApp.getTumd5().equals("md5-2"); i++)
			Thread.sleep(50);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(service.getFilesDir(), "start.jpg").toPath()));
	}
}
