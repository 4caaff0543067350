package hdp.javabean;

/**
 * The current and next programme of a channel, with their start times.
 */
public class EpgInfo {
	public long currTime;
	public long nextTime;
	public String current;
	public String next;

	public long getCurrTime() {
		return currTime;
	}

	public long getNextTime() {
		return nextTime;
	}

	public String getCurrent() {
		return current;
	}

	public String getNext() {
		return next;
	}
}
