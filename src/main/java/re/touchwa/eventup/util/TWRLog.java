package re.touchwa.eventup.util;

/**
 * TWR Logger class
 */
public class TWRLog {

    private static final String LOG_TAG = "TWRLog";

    /**
     * Debug log with TWR tag.
     */
    public static void d(String message) {

        d(LOG_TAG, message);
    }

    /**
     * Debug log; does nothing.
     */
    public static void d(String TAG, String message) {
    }

    /**
     * Error log with TWR tag.
     */
    public static void e(Exception ex) {

        e(LOG_TAG, ex);
    }

    /**
     * Error log; does nothing.
     */
    public static void e(String message) {
    }

    /**
     * Error log; does nothing.
     */
    public static void e(String TAG, Exception ex) {
    }
}
