package hdp.javabean;

import java.util.ArrayList;

/**
 * Channels and groups of a bound account, or channels shared by user uid.
 */
public class BangDataInfo {
	public String uid;
	public ArrayList<ChannelInfo_B> live;
	public ArrayList<Typeinfo_B> type;

	public String getUid() {
		return uid;
	}

	public static class ChannelInfo_B {
		public int num;
		public String name;
		public String itemid;
		public String urllist;
	}

	public static class Typeinfo_B {
		public String id;
		public String name;
	}
}
