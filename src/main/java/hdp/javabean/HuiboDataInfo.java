package hdp.javabean;

import java.util.ArrayList;

/**
 * A replay list: labels with ids, fetched further as preurl + id.
 */
public class HuiboDataInfo {
	public String preurl;
	public ArrayList<Lable_id> list;

	public static class Lable_id {
		public String id;
		public String label;
	}
}
