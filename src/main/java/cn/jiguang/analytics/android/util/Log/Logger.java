package cn.jiguang.analytics.android.util.Log;

/**
 * Debug and error lines of the library, written through android.util.Log.
 */
public class Logger {

    /**
     * Debug level; tag and message go through unchanged.
     */
    public static void dd(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
