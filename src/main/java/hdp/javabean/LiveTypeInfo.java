package hdp.javabean;

/**
 * One channel group. tnum is the sort weight.
 */
public class LiveTypeInfo {
	public String tid;
	public String tname;
	public int tnum;
}
