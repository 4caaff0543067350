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
        File fmsd = new File(path);
        ArrayList<String[]> chns = MyApp.parseTxt(fmsd);  //chns为自定义文件解析后的内容
        ArrayList<LiveChannelInfo> livechannels = new ArrayList<LiveChannelInfo>();
        if (chns != null && chns.size() > 0) {
            for (int i = 0; i < chns.size(); i++) {
                String lname = chns.get(i)[0];  //频道名称
                String lurl = chns.get(i)[1].replace(";", "#");//频道源
                boolean find = false;
                for (LiveChannelInfo c : livechannels) {
                    if (lname.equals(c.vname)) {
                        find = true;
                        String url = c.liveSources[0] + "#" + lurl;
                        c.liveSources = new String[]{url};
                        break;
                    }
                }
                if (!find) {
                    LiveChannelInfo c = new LiveChannelInfo();
                    int code = i + 40001; //频道标识从40001起
                    c.num = code;
                    c.vid = code;
                    c.vname = lname;
                    String[] urls = new String[]{lurl};
                    c.liveSources=urls;
                    String[] tids=new String[]{"custom03"};
                    c.tid=tids;
                    String epgid = "custom03";
                    c.epgid=epgid;

                    livechannels.add(c);
                }
            }


            ArrayList<LiveChannelInfo> channels = livechannels;
            if (channels.size() > 0) {
                ChannelDatabase channelDownloader = new ChannelDatabase(this);
                channelDownloader.setCustomTypeName(typename);//频道分类名称
                channelDownloader.deleteChannelsByTid("custom03");//删除频道
                new Thread(new ChannelImportTask(this, channelDownloader, channels)).start();
            }

            return channels.size();
        }

        return 0;
    }



}
