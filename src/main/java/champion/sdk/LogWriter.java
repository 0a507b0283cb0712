/*
 * Appends one formatted line to a per-day log file. Logger.debugToFile queues each instance on the
 * shared executor, so the disk write happens off the caller's thread.
 */
package champion.sdk;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

/*
 * 日志写入类
 */
public class LogWriter implements Runnable {

    public final String tag;
    public final String message;
    public final char level;

    public LogWriter(char level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        // The date part comes from Logger.dateFormat, so every message of one day shares a file.
        // These are the names LogCleaner sorts.
        String fileName = "/sdcard/YiLog/" + Logger.dateFormat.format(new Date()) + ".log";

        // The line is the timestamp, the level char, the tag, a full-width colon and then the
        // message, ending in a newline.
        String logMsg = Logger.dateTimeFormat.format(new Date()) + " "
                + level + " "
                + tag + " ： "
                + message + "\n";
        File fileDir = new File("/sdcard/YiLog");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            // Passing true opens the file in append mode, so earlier lines are kept. The finally
            // block closes the writer, which also flushes it.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
            bw.write(logMsg);
        } catch (FileNotFoundException f) {
            f.printStackTrace();
            Log.e("LogUtil", "FileNotFoundException-" + f.getMessage());
        } catch (IOException io) {
            io.printStackTrace();
            Log.e("LogUtil", "IOException-" + io.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
