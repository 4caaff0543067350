/*
 * Bound service that imports a user channel-list file into the custom channel type. importChannels
 * is reached through the binder returned by onBind; it parses the file, merges rows that share a
 * name, deletes the stored custom entries and saves the new ones on a separate thread.
 */
package app.http;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import hdp.javabean.LiveChannelInfo;
import app.util.ChannelDatabase;

import java.io.File;
import java.util.ArrayList;

public class DiyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new DiyServiceBinder(this);
	}

    /**
     * 导入自定义频道节目
     * @param path 自定义频道列表文件路径
     * @param typename 频道分类名称
     * @return 导入的频道数
     */
    final int importChannels(String path, String typename) {
        File file = new File(path);
        ArrayList<String[]> chns = MyApp.parseTxt(file);  //chns为自定义文件解析后的内容
        ArrayList<LiveChannelInfo> channels = new ArrayList<LiveChannelInfo>();
        if (chns != null && chns.size() > 0) {
            for (int i = 0; i < chns.size(); i++) {
                String lname = chns.get(i)[0];  //频道名称
                // Semicolons in a source become '#', the same separator used below when a
                // duplicate name is merged.
                String lurl = chns.get(i)[1].replace(";", "#");//频道源
                boolean find = false;
                for (LiveChannelInfo c : channels) {
                    if (lname.equals(c.vname)) {
                        find = true;
                        // A repeated name appends its sources to the first entry's single source
                        // string. For example, rows A:u1, B:u2, A:u3 give A with "u1#u3" and B
                        // with "u2".
                        String url = c.liveSources[0] + "#" + lurl;
                        c.liveSources = new String[]{url};
                        break;
                    }
                }
                if (!find) {
                    LiveChannelInfo c = new LiveChannelInfo();
                    // Ids come from the row index, so a merged row still uses up a number: in the
                    // example above A gets 40001, B gets 40002, and 40003 is never assigned.
                    int code = i + 40001; //频道标识从40001起
                    c.num = code;
                    c.vid = code;
                    c.vname = lname;
                    c.liveSources=new String[]{lurl};
                    c.tid=new String[]{"custom03"};
                    c.epgid="custom03";

                    channels.add(c);
                }
            }


            if (channels.size() > 0) {
                ChannelDatabase channelDatabase = new ChannelDatabase(this);
                channelDatabase.setCustomTypeName(typename);//频道分类名称
                // The old custom entries are deleted before the save thread starts, and the count
                // is returned without waiting for the save to finish.
                channelDatabase.deleteChannelsByTid("custom03");//删除频道
                new Thread(new ChannelImportTask(this, channelDatabase, channels)).start();
            }

            return channels.size();
        }

        return 0;
    }



}
