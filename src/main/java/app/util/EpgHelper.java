/*
 * Builds the current and next programme labels for a live channel, plus a 0–100 progress value for
 * the current programme. getEpgInfo picks a schedule source from the shape of the channel id and
 * gets the schedule text through one of the fetch methods. Each fetch method keeps a per-channel
 * copy in the app cache directory for the current day. getEpgInfo then walks the entries in order
 * until the first one that starts after now. Labels have the form "HH:mm title", and calcProgress
 * reads those leading five characters back to compute progress. loadEpg runs the lookup on a
 * worker thread and posts the result to two text views.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.http.HashUtil;
import app.http.MyApp;
import app.http.NetworkUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EpgHelper {

	/**
	 * Keeps the first five characters after the first space and puts them in front of the title,
	 * e.g. "20240101 20:15:00" with "News" gives "20:15 News". If the checks fail it returns "",
	 * which getEpgInfo later treats as too short and replaces with its fallback notice.
	 */
	static String formatProgramLabel(String timeString, String program) {
		String label = "";
		if (timeString != null && timeString.length() > 8
				&& MyApp.is_str(timeString, " ") && MyApp.is_str(timeString, ":")) {
			label = timeString.split(" ", 2)[1].substring(0, 5) + " "
					+ program;
		}
		return label;
	}

	public static long parseTimeSeconds(String xmlDate) {
		long seconds = 0;
		// Only hours and minutes are parsed, so the result is seconds since the epoch at that
		// clock time on the epoch day in the default time zone. Only differences between two
		// results are meaningful. Unparseable input yields 0.
		DateFormat format = new SimpleDateFormat("HH:mm");
		try {
			seconds = format.parse(xmlDate).getTime() / 1000;
		} catch (ParseException e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return seconds;
	}

	// Channel formats: "letv-<id>", "mgtv-<id>", "<name>-<id>" (tvmao) and "<tv>@<ch>" (tvsou)
	public static Bundle getEpgInfo(final Context ctx, String pd) throws Exception {
		Bundle mRes = null;

		// Labels already stored in MyApp take priority over any lookup, and this path runs even
		// without network access.
		if (MyApp.LiveEpg != "-" && MyApp.LiveNextEpg != "-") {
			mRes = new Bundle();
			mRes.putInt("progress", calcProgress(MyApp.LiveEpg, MyApp.LiveNextEpg));
			mRes.putString("dqjm", MyApp.LiveEpg);
			mRes.putString("xgjm", MyApp.LiveNextEpg);
			return mRes;
		}

		if (!NetworkUtil.isNetworkAvailable(ctx)) {
			// This is thrown outside the try block, so it reaches the caller instead of becoming a
			// null result; loadEpg catches and logs it.
			throw new Exception("not net");
		}

		if (pd == null || pd.length() < 2) {
			return null;
		}

		try {
			String dqjm = null;
			String xgjm = null;
			String datetime_now = TimeFormatter.formatTime(0);

			mRes = new Bundle();

			// The letv- and mgtv- tests come before the generic "-" test, so those ids never reach
			// the generic branch. An id that contains both "-" and "@" and is longer than 5
			// characters goes to the "-" branch.
			if (pd != null && pd.length() > 5 && pd.contains("letv-")) {
				String today = TimeFormatter.formatTime(4);
				String epg_data = fetchLetvPlaylist(ctx, pd);

				// Each chunk after the split is one entry. The start time is taken from field 1
				// and the title from field 4 of its ","-separated fields, each being the text
				// after the first ":" separator.
				String[] epg_pro = epg_data.split("\\{\"id\":\"");
				for (int i = 1; i < epg_pro.length; i++) {
				
					String[] epg_arr = epg_pro[i].trim().split("\",\"");

					String epg_time = epg_arr[1].trim().split("\":\"", 2)[1]
							.trim();
					String epg_program = epg_arr[4].trim()
							.split("\":\"", 2)[1].trim();

					String datetime_show = today + " " + epg_time.trim();

					// Entries are assumed to be in time order. Each entry that has already started
					// overwrites dqjm, and the first future entry becomes xgjm and ends the loop.
					if (Date.parse(datetime_show) > Date
							.parse(datetime_now)) {
						xgjm = formatProgramLabel(datetime_show, epg_program);
						break;
					}
					dqjm = formatProgramLabel(datetime_show, epg_program);
				}

			} else if (pd != null && pd.length() > 5 && pd.contains("mgtv-")) {

				
				String today = TimeFormatter.formatTime(4);
				String epg_data = fetchMgtvPlaybill(ctx, pd);

				String[] epg_pro = epg_data.split("<item");
				for (int i = 1; i < epg_pro.length; i++) {
					// Splitting on double quotes puts quoted values at odd indexes: index 1 holds
					// the title, and index 3 holds a six-digit time such as "203000", which
					// becomes "20:30:00".
					String[] epg_arr = epg_pro[i].trim().split("\"");

					String hr = epg_arr[3].substring(0, 2);
					String min = epg_arr[3].substring(2, 4);
					String sec = epg_arr[3].substring(4, 6);

					String epg_time = hr + ":" + min + ":" + sec;
					String datetime_show = today + " " + epg_time.trim();
					String epg_program = epg_arr[1].trim();

					// An entry counts as next when it starts later than six minutes before now (60
					// * 6 * 1000 = 360000 ms). Labels in this branch are bare titles without the
					// "HH:mm " prefix that calcProgress reads.
					if (Date.parse(datetime_show) > Date
							.parse(datetime_now) - (60 * 6 * 1000)) {
						xgjm = epg_program;
						break;
					}
					dqjm = epg_arr[1].trim();
				}

			} else if (pd != null && pd.length() > 5 && pd.contains("-") && !pd.contains("letv-")
					&& !pd.contains("mgtv-")) {
				String today = TimeFormatter.formatTime(4);
				String epg_data = fetchTvmaoProgram(ctx, pd);
				// Lines look like "HH:mm title". Lines that are too short or lack a colon or a
				// space are skipped, and the same overwrite-until-future rule as above applies.
				String[] epg_pro = epg_data.split("<br/>");
				for (int i = 0; i < epg_pro.length; i++) {
					String epg_line = epg_pro[i].trim();

					if (epg_line.length() > 6 && epg_line.contains(":")
							&& epg_line.contains(" ")) {
						String[] epg_arr = epg_line.split(" ", 2);
						String epg_time = epg_arr[0].trim();
						String epg_program = epg_arr[1].trim();

						String datetime_show = today + " " + epg_time.trim();

						if (datetime_show.contains(":")) {
							if (Date.parse(datetime_show) > Date
									.parse(datetime_now)) {
								xgjm = formatProgramLabel(
										datetime_show, epg_program);
								break;
							} else {
								dqjm = formatProgramLabel(datetime_show,
										epg_program);
							}
						}
					}

				}

			} else if (pd != null && pd.length() > 2 && pd.contains("@")) {
				
				
				String epg_data = fetchHunanTvXml(ctx, pd);			

				SAXReader reader = new SAXReader(); 				
				// No external entity or external DTD is fetched (the schedule needs neither).
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document doc = reader.read(new ByteArrayInputStream(epg_data.getBytes("utf-8"))); 
				Element rootElt = doc.getRootElement(); 
				
				Iterator iterator = rootElt.elementIterator("P");
				while (iterator.hasNext()) {
					Element program = (Element) iterator.next();
					String epgTitle = program.elementText("PN"); 
					// Dashes become slashes so that Date.parse accepts dates of the form
					// "yyyy/MM/dd HH:mm".
					String epgTimeStart = program.elementText("PT").replace("-", "/"); 

					if (Date.parse(epgTimeStart) > Date
							.parse(datetime_now)) {
						xgjm = formatProgramLabel(epgTimeStart, epgTitle);
						break;
					} else {
						dqjm = formatProgramLabel(epgTimeStart, epgTitle);
					}
				}

			}
			// Labels shorter than six characters, including the empty result of
			// formatProgramLabel, are replaced by formatTime(1) followed by a fixed notice.
			// calcProgress recognises that notice and returns 45.
			if (dqjm == null || dqjm.length() < 6) {

				dqjm = TimeFormatter.formatTime(1) + " 节目以实时播出为准";
			}
			if (xgjm == null || xgjm.length() < 6) {

				xgjm = TimeFormatter.formatTime(1) + " 节目以实时播出为准";
			}
			mRes.putInt("progress",
					calcProgress(dqjm, xgjm));
			mRes.putString("dqjm",dqjm);
			mRes.putString("xgjm",xgjm);

		} catch (Exception e) {
			// Any failure while fetching or parsing, including a null schedule string from a fetch
			// method, ends here and makes the result null.
			Log.e("error", Log.getStackTraceString(e));
			mRes = null;
		}
		return mRes;
	}
	
	@SuppressWarnings("resource")
	public static String readFile(File f) {
		String result = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));

			String line;

			while ((line = reader.readLine()) != null) {
				result = result + line;

			}

		} catch (IOException e) {
			Log.e("error", Log.getStackTraceString(e));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	// Sunday maps to "7", Monday to Saturday to "1".."6"
	public static String getWeekdayCode(Date d) {
		String[] weekDays = { "7", "1", "2", "3", "4", "5", "6" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
		// directly; for example, Wednesday (4) gives index 3, which is "3".
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}
	
	static void writeFile(File file, String data) {
		FileOutputStream out = null;
		try {
			// Opening the file truncates it. If opening fails, nothing is written. A null data
			// string leaves the file empty.
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Log.e("error", Log.getStackTraceString(e1));
		} finally {
			try {
				if (out != null && data != null)
					out.write(data.getBytes());
			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));
			}
		}
	}
	public static int calcProgress(String dqjm,String xgjm){
		Long progress = (long) 100;
		// Both labels must be longer than ten characters so that a "HH:mm " prefix and a title
		// exist; otherwise the result is 45.
		if(dqjm!= "-" && xgjm != "-" && dqjm.length() > 10 && xgjm.length() > 10 && !dqjm.contains("实时播出为准")){
		
			String endTime = xgjm.substring(0, 5).trim();
			String startTime = dqjm.substring(0, 5).trim();

			if (startTime.length() == 5 && endTime.length() == 5 && startTime.contains(":") && endTime.contains(":")) {
				
				Long jm_cd = minutesBetween(startTime, endTime);
				Long zb_cd = minutesBetween(TimeFormatter.formatTime(1), endTime);
				// The result is the elapsed share of the programme. For example, start 08:00, next
				// 09:30 and now 09:00 give jm_cd=90 and zb_cd=30, so (100*60)/90=66. If now lies
				// outside the programme, progress stays at 100.
				if(jm_cd > 0 && zb_cd >= 0 && jm_cd >= zb_cd){
					progress = (100 * (jm_cd - zb_cd)) / jm_cd;
				}

			} else {
				progress = (long) 45;
			}
			
		}else {
			progress = (long) 45;
		}
		return progress.intValue();
	}

	// Schedule is cached per channel and refreshed once a day
	public static String fetchTvmaoProgram(final Context ctx, String pd) {

		// The channel part is everything after the first "-". The cached copy is reused only when
		// its last-modified day equals today's yyyyMMdd; an older copy is deleted and fetched
		// again.
		if(pd != null && pd.length() > 2 && MyApp.is_str(pd, "-")){
			String[] connChannel = pd.split("-", 2);
			Date now = new Date();
			getWeekdayCode(now);
			String today = new SimpleDateFormat("yyyyMMdd").format(now);
			String fileNameX = ctx.getCacheDir() + "/TVMAO_"
					+ HashUtil.hash(pd) + ".txt";

			File file = new File(fileNameX);
			if (file.exists()) {
				if (today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(file.lastModified())))) {
					return readFile(file);
				} else {
					file.delete();
				}
			}
			String getDataURL = "http://wap.tvmao.com/program.jsp?c="
					+ connChannel[1].trim();
			String json = MyApp.curl(getDataURL);
			// The response is cached only when both markers are present. What is kept is the text
			// between the div marker and "<script", taken after the first "周日".
			if (json != null && json.contains("<div class=\"c\">")
					&& json.contains("周日")) {
				String xmlData = MyApp.vst_jq(json, "<div class=\"c\">",
						"<script").split("周日", 2)[1].trim();
				writeFile(file, xmlData);
				return xmlData;
			}
		}
		return null;
	}
	public static long minutesBetween(String startdate, String enddate) {
		long endSeconds = EpgHelper.parseTimeSeconds(enddate);
		long startSeconds = EpgHelper.parseTimeSeconds(startdate);
		long diff = (endSeconds - startSeconds);

		// Integer division truncates toward zero, so for example 90 seconds gives 1 minute.
		return diff / 60;
	}
	public static String fetchLetvPlaylist(final Context ctx, String pd) {

		// Uses the same daily cache rule as fetchTvmaoProgram, keyed by a hash of the full id. Any
		// response is cached without checking its content.
		if(pd != null && pd.length() > 2 && MyApp.is_str(pd, "-")){
			String[] connChannel = pd.split("-", 2);
			Date now = new Date();
			getWeekdayCode(now);
			String today = new SimpleDateFormat("yyyyMMdd").format(now);
			String fileNameX = ctx.getCacheDir() + "/letv-"
					+ HashUtil.hash(pd) + ".txt";
			File file = new File(fileNameX);
			if (file.exists()) {
				if (today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(file.lastModified())))) {
					return  readFile(file);
				} else {
					file.delete();
				}
			}
			String url = "http://st.live.letv.com/live/playlist/"
					+ connChannel[1].trim() + ".json";
			
			try {

				String web_content = MyApp.executeHttpGet01(url, true);
				writeFile(file, web_content);
				return web_content;

			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));

			}
		}
		return null;
	}
	public static String fetchMgtvPlaybill(final Context ctx, String pd) {

		// Uses the same daily cache rule and request pattern as fetchLetvPlaylist, with the part
		// after the first "-" passed as the video id.
		if(pd != null && pd.length() > 2 && MyApp.is_str(pd, "-")){
			String[] connChannel = pd.split("-", 2);
			Date now = new Date();
			getWeekdayCode(now);
			String today = new SimpleDateFormat("yyyyMMdd").format(now);
			String fileNameX = ctx.getCacheDir() + "/mgtv-"
					+ HashUtil.hash(pd) + ".txt";
			File file = new File(fileNameX);
			if (file.exists()) {
				if (today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(file.lastModified())))) {
					return  readFile(file);
				} else {
					file.delete();
				}
			}
			String url = "http://interface.hifuntv.com/mgtv/BasicIndex/GetPlaybill?Tag=26&BussId=1000000&VideoId="
					+ connChannel[1].trim()
					+ "&VideoType=1&TimeZone=8&Mode=relative&BeforeDay=0&AfterDay=1&MediaAssetsId=channel&CategoryId=1000&VideoIndex=0&Version=3.0.11.1.2.MG00_Release";
			try {

				String web_content = MyApp.executeHttpGet01(url, true);
				writeFile(file, web_content);
				return web_content;

			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));

			}
		}
		return null;
	}
	public static String fetchHunanTvXml(final Context ctx, String tx) {

		if(tx != null && tx.length() > 2 && MyApp.is_str(tx, "@")){
			String[] connChannel = tx.split("@", 2);
			Date now = new Date();
			// The weekday code from getWeekdayCode selects which week-day file is requested.
			String weekday = getWeekdayCode(now);
			String today = new SimpleDateFormat("yyyyMMdd").format(now);
			String fileNameX = ctx.getCacheDir() + "/"
					+ HashUtil.hash(tx) + ".xml";
			File file = new File(fileNameX);
			if (file.exists()) {
				if (today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(file.lastModified())))) {
					return readFile(file);
				} else {
					file.delete();
				}
			}
			String url = "http://hunantv.tvsou.com/pst/tv_"
					+ connChannel[0].trim() + "/ch_" + connChannel[1].trim()
					+ "/W" + weekday + ".xml";
			String web_content = MyApp.curl(url);
			if (web_content != null) {
				// Only responses that contain programme-name tags are cached and returned;
				// anything else gives null.
				if (MyApp.is_str(web_content, "<PN>") && MyApp.is_str(web_content, "</PN>")) {
					writeFile(file, web_content);
					return web_content;
				}
			}
		}
		
		return null;
	}

	private static EpgHelper instance;

	/**
	 * The instance is created on the first call and then reused.
	 */
	public static EpgHelper getInstance() {
		if (instance == null)
			instance = new EpgHelper();
		return instance;
	}

	/**
	 * Loads the programme now and next of epgId (getEpgInfo) off the UI thread and shows them in
	 * the two views; nothing changes when there is none.
	 */
	public void loadEpg(final Context ctx, final String epgId, final android.widget.TextView current,
			final android.widget.TextView next) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// getEpgInfo may use the network, so it runs on this worker thread.
					final Bundle epg = getEpgInfo(ctx, epgId);
					if (epg != null)
						current.post(new Runnable() {
							public void run() {
								current.setText(epg.getString("dqjm"));
								next.setText(epg.getString("xgjm"));
							}
						});
				} catch (Exception e) {
					Log.e("error", Log.getStackTraceString(e));
				}
			}
		}).start();
	}

}
