/*
 * The server's channel list as parsed: channels with their numbers, names, sources and EPG data,
 * plus the group list.
 */
package hdp.javabean;

import java.util.ArrayList;

/**
 * The channel list as the server sends it.
 */
public class LiveDataInfo {
	/**
	 * Channel entries.
	 */
	public ArrayList<ChannelInfo> live;
	/**
	 * Group ids and names.
	 */
	public ArrayList<Typeinfo> type;

	public static class ChannelInfo {
		public int id;
		public int num;
		public String name;
		public String itemid;
		public String urllist;
		public String epgid;
		public String huibo;
		public String quality;
		public String pinyin;
		public String area;
	}

	public static class Typeinfo {
		public String id;
		public String name;
	}
}
