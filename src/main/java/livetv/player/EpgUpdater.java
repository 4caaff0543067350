/*
 * Fills the status bar's two program-guide text views with the current and next program for the
 * bar's epgId. A cached EpgInfo is shown only while TimeUtils.isCanValidate accepts its time
 * window against the system time. Otherwise, or when nothing is cached, EpgHelper loads the guide
 * into the same views.
 */
package livetv.player;

import android.text.TextUtils;
import android.util.Log;

import app.util.DebugLog;
import app.util.EpgHelper;
import app.util.TimeUtils;
import hdp.javabean.EpgInfo;

class EpgUpdater implements Runnable
{
	final StatusControlBar bar;

	EpgUpdater(final StatusControlBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		// With no id there is nothing to look up, so placeholder text is shown.
		if(TextUtils.isEmpty(bar.epgId))
		{
			bar.setLoadingText("暂无");
			Log.e("StatusControlBar", "EPG is null");

			return;
		}

		try
		{
			if(bar.helper.getEpg(bar.epgId) != null)
			{
				final EpgInfo bean = bar.helper.getEpg(bar.epgId);
				// Values below the threshold are multiplied by 1000 before formatting, so they are
				// treated as seconds next to the milliseconds of System.currentTimeMillis; larger
				// values are passed through unchanged.
				final String currTime = bean.getCurrTime() < 14344755600L ? TimeUtils.getTime(bean.getCurrTime() * 1000L) : TimeUtils.getTime(bean.getCurrTime());
				final String nextTime = bean.getNextTime() < 14344755600L ? TimeUtils.getTime(bean.getNextTime() * 1000L) : TimeUtils.getTime(bean.getNextTime());
				final String sysTime = TimeUtils.getTime(System.currentTimeMillis());

				DebugLog.printMsg("--epg---time-next-->" + nextTime);
				DebugLog.printMsg("--epg---time--now-->" + currTime);
				DebugLog.printMsg("--epg---time--now-->" + sysTime);

				if(TimeUtils.isCanValidate(currTime, nextTime, sysTime))
				{
					DebugLog.printMsg("load--cache--epg-->");

					if(bean != null)
					{
						final String curr = bean.getCurrent().trim();
						final String next = bean.getNext().trim();

						bar.loadingTextView.setText(curr);
						bar.loadingTextViewAlt.setText(next);
					}
				}
				else
				{
					EpgHelper.getInstance().loadEpg(bar.context, bar.epgId, bar.loadingTextView, bar.loadingTextViewAlt);
				}
			}
			else
			{
				EpgHelper.getInstance().loadEpg(bar.context, bar.epgId, bar.loadingTextView, bar.loadingTextViewAlt);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
