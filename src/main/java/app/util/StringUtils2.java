package app.util;

/**
 * StringUtils under a second name; isEmpty is inherited from it.
 */
public class StringUtils2 extends StringUtils {
}
