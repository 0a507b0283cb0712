/*
 * Every method logs only when debugEnabled is set. debugToFile also hands a LogWriter to the
 * shared executor, so logcat gets the message at once while the file copy is written
 * asynchronously.
 */
package champion.sdk;

import android.util.Log;

import com.quarerel.westwu.AgXjlSDK;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    public static boolean debugEnabled;

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(buildTag(""), message);
        }
    }
    public static void info(String message) {
        if (debugEnabled) {
            Log.i(buildTag(""), message);
        }
    }
    public static void debugToFile(String tag, String message) {
        if (debugEnabled) {
            Log.d(buildTag(tag), message);
            ExecutorHolder.getExecutor().execute(new LogWriter('d', tag, message));
        }
    }
    public static void infoWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.i(buildTag(tag), message);
        }
    }
    /**
     * Joins a fixed prefix, AgXjlSDK.gameId and the given tag with colons. The untagged methods
     * pass an empty tag, so their tag ends in a colon.
     */
    public static String buildTag(String tag) {
        return "championsdk:" + AgXjlSDK.gameId + ":" + tag;
    }
}
