package hdp.javabean;

/**
 * One channel as the player uses it. liveSources holds the source addresses, lastSource the index
 * of the one last played.
 */
public class LiveChannelInfo {
	public int vid;
	public int num;
	public String vname;
	public String[] tid;
	public String parenttid;
	public String temp_tid;
	public String epgid;
	public String huibo;
	public String quality;
	public String pinyin;
	public String[] liveSources;
	public int lastSource;
	public long duration;
	public boolean favorite;
	public boolean hide;

	public int getSourceNum() {
		return liveSources.length;
	}

	/**
	 * Returns null when index is past the last source, which callers treat as no source.
	 */
	public String getSourceUrl(int index) {
		if (index < liveSources.length) {
			return liveSources[index];
		}
		return null;
	}

	/**
	 * The tid column form: ids joined by ",", read back with split(",").
	 */
	public String getTidText(String[] tid) {
		return String.join(",", tid);
	}

	/**
	 * The sourcetext column form: sources joined by "#", read back with split("#").
	 */
	public String getSourceText(String[] sources) {
		return String.join("#", sources);
	}
}
