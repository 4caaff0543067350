/*
 * Orders LiveTypeInfo items by tnum, largest first, for sorting with a raw Comparator; both
 * arguments are cast, so any other type throws ClassCastException.
 */
package app.util;

import hdp.javabean.LiveTypeInfo;

import java.util.Comparator;

class TypeComparator implements Comparator{
	final ChannelManager channelManager;
	TypeComparator(ChannelManager channelmanager){
		channelManager=channelmanager;
	}
	public int compareTypeNum(LiveTypeInfo liveTypeInfo, LiveTypeInfo liveTypeInfo1)
	{
		try{
			int i=Integer.parseInt(liveTypeInfo.tid);
		}catch (NumberFormatException e) {
		}
		try{
			int j =Integer.parseInt(liveTypeInfo1.tid);
		}catch (NumberFormatException e) {
		}
		// For tnum values 3 and 7, the result is 7 - 3 = 4 > 0, so the item with 7 sorts first.
		return liveTypeInfo1.tnum - liveTypeInfo.tnum;
		
	}

	@Override
	public int compare(Object liveTypeInfo, Object liveTypeInfo1)
	{
		return compareTypeNum((LiveTypeInfo)liveTypeInfo, (LiveTypeInfo)liveTypeInfo1);
	}



}
