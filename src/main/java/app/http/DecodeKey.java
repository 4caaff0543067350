/*
 * Declares two string-returning native functions, whose library is loaded when the class is first
 * initialized.
 */
package app.http;

public class DecodeKey {
    public static native String GetList();

    public static native String StringFromJni(String name, String actionType);

    static {
        System.loadLibrary("hello-jni");
    }
}
