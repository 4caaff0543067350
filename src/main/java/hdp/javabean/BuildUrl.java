package hdp.javabean;

/**
 * One entry of BuDingData's playlist.
 */
public class BuildUrl {
	public String url;
}
