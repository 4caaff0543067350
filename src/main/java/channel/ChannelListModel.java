/*
 * Holds the channel navigation state: the list of types, the channels loaded for one type, and the
 * selected position in each. Types come from ChannelManager at construction and on reloadTypes,
 * and loadChannels replaces the channel list for one type id. Selection methods map a channel, vid
 * or type id to typeIndex and channelIndex, moveSelection steps through channels and crosses into
 * neighbouring types at either end, and persistCurrent stores the current choice. setChannelIndex
 * accepts any value, so readers go through getChannel and getType, which return null outside the
 * lists.
 */
package channel;

import android.text.TextUtils;
import android.util.Log;

import hdp.config.AuthManager;
import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;
import app.util.ChannelManager;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ChannelListModel {
    /**
     * Created lazily by getInstance and shared afterwards; its constructor loads the types.
     */
    private static ChannelListModel instance = null;
    private static String TAG = "ChannelListModel";

    private int channelIndex;
    ArrayList<LiveChannelInfo> channels; // 频道的列表数据
    ArrayList<LiveTypeInfo> types; // 分类的列表数据

    private String sourceKey;
    /**
     * Position of the current type in types; both getCurrentType and getActiveType read it.
     */
    private int typeIndex;

    /**
     * Separate type list cached on the first loadNextType call to bound its search. reloadTypes
     * does not refresh it.
     */
    List<LiveTypeInfo> allTypes = null;


    public static ChannelListModel getInstance() {
        if (instance == null)
            instance = new ChannelListModel();
        return instance;
    }

    private ChannelListModel() {
        reloadTypes();
    }

    public LiveChannelInfo getChannel(int index) {
        if (index < 0) return null;
        if (channels == null) return null;
        // Valid indexes run from 0 to size-1; anything else, or no loaded list, gives null.
        if (index > channels.size() - 1) return null;
        return channels.get(index);
    }

    public void selectChannel(LiveChannelInfo channel) {
        if (types == null || channel == null) {
            return;
        }

        boolean found = false;
        for (int i = 0; i < types.size(); i++) {
            LiveTypeInfo type = types.get(i);
            // With the MyApp flag on, a channel belongs to the type equal to its first tid;
            // otherwise its temp_tid decides.
            if (MyApp.getHBWSJM()) {
                if (channel.tid[0].equals(type.tid)) {
                    typeIndex = i;
                    found = true;
                    break;
                }
            } else {
                // 读取当前频道的分类ID
                if (channel.temp_tid.equals(type.tid)) {
                    typeIndex = i;
                    found = true;
                    break;
                }
            }

        }

        if (!found) {
            // No listed type matched, so the stored record for the same channel number is fetched
            // and tried instead.
            LiveChannelInfo channelInfo = fetchChannel(channel.num);
            // For area and sw channels with the flag off, the stored record's temp_tid is set to
            // its first tid, so the retry can match that type.
            if (channelInfo != null && (channelInfo.tid[0].equalsIgnoreCase("area") || channelInfo.tid[0].equalsIgnoreCase("sw"))) {
                if (!MyApp.getHBWSJM()) {
                    channelInfo.temp_tid = channelInfo.tid[0];
                }
            }
            // The stored record is tried once; it ends here when its type ids are those just tried.
            if (channelInfo != null && !(channelInfo.tid[0].equals(channel.tid[0]) && TextUtils.equals(channelInfo.temp_tid, channel.temp_tid)))
                selectChannel(channelInfo);
        }
    }

    /**
     * A tempType that is still listed wins; otherwise the type is taken from the channel. Either
     * way, the channel's position is then looked up by vid.
     */
    public void playChannel(LiveChannelInfo lastChannelInfo, LiveTypeInfo tempType) {
        if (lastChannelInfo == null) return;

        if (tempType != null && hasType(tempType.tid)) {
            selectType(tempType.tid);
            loadChannels(tempType.tid);
        } else {
            selectChannel(lastChannelInfo);
            loadChannels(getActiveType().tid);
        }
        selectChannelIndex(lastChannelInfo);
    }


    /**
     * Replaces the whole channel list without adjusting channelIndex, so callers set the index
     * afterwards.
     */
    public void loadChannels(String typeId) {
        this.sourceKey = typeId;
        channels = ChannelManager.getInstance(MyApp.getApp()).loadChannelsByType(sourceKey);
        Log.d(TAG, "init channel count: " + getChannelCount());
    }

    public void restoreSelection(String typeId, int vid) {
        reloadTypes();
        if (typeId != null && hasType(typeId)) {
            selectType(typeId);
            loadChannels(typeId);
        } else {
            LiveChannelInfo channelInfo = ChannelManager.getInstance(MyApp.getApp()).getChannelById(vid);
            if (channelInfo != null) {
                selectChannel(channelInfo);
            } else {
                resetChannelIndex();
            }
            if (getActiveType() != null) {
                loadChannels(getActiveType().tid);
            }
        }
        // Whichever branch ran, channelIndex ends at the vid's position in the loaded list, or at
        // 0 when the vid isn't there.
        selectVid(vid);
    }

    /**
     * Moves by count and, past either end, steps to the neighbouring type with wrap-around. Empty
     * types are skipped until a list has channels or the walk returns to the starting type. For
     * example, at index 0 of type 2, moving up by 1 loads type 1 and selects its last channel;
     * moving down past the end selects index 0 of the next type.
     */
    public void moveSelection(boolean up, int count) {
        if (up) {
            channelIndex -= count;
        } else {
            channelIndex += count;
        }

        int orgTypeIndex = this.typeIndex;
        if (channelIndex < 0) {
            do {
                shiftType(-1);
                String typeId = getCurrentType().tid;
                loadChannels(typeId);
            } while (getChannelCount() <= 0 && orgTypeIndex != this.typeIndex);
            channelIndex = channels.size() - 1;
        } else {
            if (channelIndex >= getChannelCount()) {
                do {
                    shiftType(1);
                    String typeId = getCurrentType().tid;
                    loadChannels(typeId);
                } while (getChannelCount() <= 0 && orgTypeIndex != this.typeIndex);
                channelIndex = 0;
            }
        }
    }

    /**
     * Sets channelIndex to the entry with the channel's vid. On an empty list the index becomes 0,
     * but when the vid is missing from a non-empty list the old index stays.
     */
    private void selectChannelIndex(LiveChannelInfo channel) {
        if (channels == null || channels.size() <= 0) {
            channelIndex = 0;
        } else {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).vid == channel.vid) {
                    channelIndex = i;
                    return;
                }
            }
        }
    }

    private boolean hasType(String tid) {
        if (tid == null || types == null || types.size() == 0) {
            return false;
        }

        for (LiveTypeInfo type : types) {
            if (type.tid.equals(tid)) {
                return true;
            }
        }

        return false;
    }

    private void resetChannelIndex() {
        channelIndex = 0;
    }

    /**
     * Returns 0 for the first position and also when the vid isn't found or no list is loaded.
     */
    public int indexOfVid(int vid) {
        int result = 0;
        if (channels == null) {
            return result;
        }

        int count = channels.size();
        for (int i = 0; i < count; i++) {
            if (channels.get(i).vid == vid) {
                return i;
            }
        }

        return result;
    }

    /**
     * As in indexOfVid, an unknown or null id maps to 0, the first type.
     */
    public int indexOfType(String typeId) {
        int result = 0;
        if (typeId == null || types == null) {
            return result;
        }

        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).tid.equals(typeId)) {
                return i;
            }
        }


        return result;
    }

    public ArrayList<LiveChannelInfo> getChannels() {
        return channels;
    }

    public LiveTypeInfo getType(int index) {
        if (index < 0) return null;
        if (types == null) return null;
        if (index > types.size() - 1) return null;
        return types.get(index);
    }

    public void reloadTypes() {
        types = ChannelManager.getInstance(MyApp.getApp()).getTypes();
        Log.d(TAG, "init channel type count: " + getTypeCount());
    }

    public void selectType(String tid) {
        typeIndex = indexOfType(tid);
    }

    /**
     * Re-syncs with fresh types before saving: the current channel's type is selected again, its
     * list reloaded and the channel found again. The type and vid are saved unless the type is
     * "other"; the last source is saved unless playback mode is on or the channel's first tid is
     * "other".
     */
    public void persistCurrent() {
        LiveChannelInfo current = getCurrentChannel();
        if (current != null) {
            reloadTypes();
            selectChannel(current);
            loadChannels(getActiveType().tid);
            selectChannelIndex(current);

            LiveTypeInfo type = getCurrentType();
            if (type != null && !type.tid.equals("other")) {
                MyApp.setMychannelInfo(type.tid, current.vid);
            }

            if (!AuthManager.getInstance().isPlayback() && !current.tid[0].equals("other")) {
                MyApp.dataHelper.updateLastSource(current, current.lastSource);
            }
        }
    }


    public void selectVid(int vid) {
        channelIndex = indexOfVid(vid);
    }

    /**
     * Starts again from the first type and advances while the loaded list is null, stopping when
     * loadNextType wraps back to 0. An empty but non-null list ends the loop at once.
     */
    public void recoverEmptyType() {
        typeIndex = 0;
        LiveTypeInfo tp = getCurrentType();
        if (tp != null) {
            String typeId = tp.tid;
            loadChannels(typeId);
            while (channels == null) {// 频道列表为空时依次加载下一个分类
                DebugLog.printMsg("递归获取频道－－当频道号是空时候！" + typeIndex);
                loadNextType();
                if (typeIndex == 0) break;
            }

            channelIndex = 0;
        }

    }

    /**
     * Wraps around the type list. With 5 types, -1 from 0 gives 4 and +1 from 4 gives 0; any
     * overshoot lands on the far end rather than wrapping by modulo, so +3 from 3 gives 0.
     */
    public void shiftType(int move) {
        typeIndex += move;

        int count = getTypeCount();

        if (typeIndex < 0) {
            typeIndex = --count;
        } else if (typeIndex > --count) {
            typeIndex = 0;
        }
    }

    /**
     * Acts only while channels is null. It moves to the next type within allTypes and loads it, or
     * past the end resets typeIndex to 0, which recoverEmptyType takes as the signal to stop.
     */
    public void loadNextType() {
        LiveTypeInfo currentType = getCurrentType();
        if (allTypes == null) {
            allTypes = ChannelManager.getInstance(MyApp.getApp()).getTypes();
        }
        DebugLog.printMsg("递归dataAllTypes频道－-->" + allTypes.size());
        if (channels == null) {
            int nextTypeNum = typeIndex + 1;
            if (nextTypeNum < allTypes.size()) {
                typeIndex = nextTypeNum;
                currentType = getActiveType();
                DebugLog.printMsg("递归查找下一个分类频道－-->" + currentType.tname + "--->" + currentType.tid + "num-->" + currentType.tnum);
                loadChannels(currentType.tid);
            } else {
                typeIndex = 0;
            }
        }

    }

    public void setChannelIndex(int index) {
        channelIndex = index;
    }

    /**
     * Any exception from the lookup is caught, so a failed lookup and an unknown number both give
     * null.
     */
    public LiveChannelInfo fetchChannel(int num) {
        LiveChannelInfo channel = null;
        try {
            channel = ChannelManager.getInstance(MyApp.getApp()).getChannelByNum(num);
        } catch (Exception e) {
        }
        return channel;

    }

    public LiveTypeInfo getCurrentType() {
        return getType(typeIndex);
    }


    public int getTypeCount() {
        if (types == null) return 0;
        return types.size();
    }

    public int getChannelCount() {
        if (channels == null) return 0;
        return channels.size();
    }

    public boolean hasChannels() {
        return channels != null && channels.size() > 0;
    }

    public int getChannelIndex() {
        return channelIndex;
    }


    public LiveChannelInfo getCurrentChannel() {
        return getChannel(channelIndex);
    }

    public LiveTypeInfo getActiveType() {
        return getType(typeIndex);
    }

}
