/*
 * Runs as a Runnable that deletes older .log files in the log directory, keeping only the seven
 * that come last in name order.
 */
package champion.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/*
 * 日志清理类
 */
public class LogCleaner implements Runnable {

    @Override
    public void run() {
        try {
            File file = new File("/sdcard/YiLog");
            if (file.isDirectory()) {
                File[] logFiles = file.listFiles();
                ArrayList<String> fileNames = new ArrayList<>();

                for (int i = 0; i < ((logFiles != null) ? logFiles.length : 0); i++) {
                    String fName = logFiles[i].getName();
                    // An empty name ends the whole run, not just this entry, so nothing is deleted
                    // at all.
                    if (fName == null || fName.length() < 1) {
                        return;
                    }
                    if (fName.endsWith(".log")) {
                        fileNames.add(fName);
                    }
                }

                // 只保留最新的7个日志文件
                Collections.sort(fileNames);
                int count = 7;
                // Names follow LogWriter's yyyy-MM-dd.log pattern, so sorting by name also sorts
                // by date. With 10 files, size is 3 and the three oldest are deleted. Seven or
                // fewer files make size zero or negative, and nothing is deleted.
                int size = fileNames.size() - count;
                for (int i = 0; i < size; i++) {
                    String name = fileNames.get(i);
                    File f = new File(file, name);
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
