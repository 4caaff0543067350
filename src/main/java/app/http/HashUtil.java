/*
 * Hex MD5 of a string's UTF-8 bytes; hash only forwards to encode.
 */
package app.http;

import java.security.MessageDigest;

public class HashUtil {
	/** MD5, 32 位小写十六进制 */
	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Any digest or encoding failure becomes unchecked.
			throw new RuntimeException(e);
		}
	}

	public static String hash(String text) {
		return encode(text);
	}
}
