package hdp.javabean;

import java.util.List;

/**
 * A third-party play link: video_url, or else the addresses in extra.playlist.
 */
public class BuDingData {
	public String video_url;
	public Extra extra;

	public static class Extra {
		public List<BuildUrl> playlist;
	}
}
