/*
 * Checks how initApplication treats the /sdcard/YiLog folder. When the folder is absent, debug
 * logging is off. When it exists, logging is on and the .log files in it are pruned to the newest
 * seven. debugToFile appends to the file named for today's date. If the folder is missing, the
 * test creates it, and its finally block removes what it made, including parent folders created on
 * the way.
 */
package champion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarerel.westwu.AgXjlSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import demo.game.DemoRun;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {
    @Test
    public void logsToYiLogKeepingTheNewestSeven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("/sdcard/YiLog");
        File top = dir;
        // Leaves top at the highest folder whose parent already exists, which is the first one
        // mkdirs would create, so the cleanup can remove every created folder.
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        boolean made = !dir.exists();
        File today = new File(dir, Logger.dateFormat.format(new Date()) + ".log");
        try {
            // Runs only when the folder is absent: initApplication must then switch debugEnabled
            // off, even from true.
            if (made) {
                Logger.debugEnabled = true;
                AgXjlSDK.initApplication(app);
                assertFalse(Logger.debugEnabled);
                assertTrue(dir.mkdirs());
            }
            for (int d = 1; d <= 9; d++) {
                assertTrue(new File(dir, "2001-01-0" + d + ".log").createNewFile());
            }
            today.createNewFile(); // ten logs, whether or not another thread has logged today
            AgXjlSDK.initApplication(app);
            assertTrue(Logger.debugEnabled);
            // The folder holds ten logs, 2001-01-01 to 09 plus today. Keeping seven removes the
            // three oldest, 01 to 03. Pruning is not finished when initApplication returns, so the
            // test polls.
            DemoRun.waitFor(() -> !new File(dir, "2001-01-03.log").exists());
            for (int d = 1; d <= 9; d++) {
                assertEquals(d > 3, new File(dir, "2001-01-0" + d + ".log").exists());
            }
            Logger.debugToFile("Test", "written to the day's log");
            DemoRun.waitFor(() -> today.exists() && read(today).contains("Test ： written to the day's log"));
            assertTrue(read(today).contains("Test ： written to the day's log"));
        } finally {
            Logger.debugEnabled = false;
            Thread.sleep(300); // log lines already handed to the executor
            for (int d = 1; d <= 9; d++) {
                new File(dir, "2001-01-0" + d + ".log").delete();
            }
            if (made) {
                // Reverse path order visits children before their parents, so each folder is
                // already empty when its delete runs.
                try (Stream<File> files = Files.walk(top.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile())) {
                    files.forEach(File::delete);
                }
            }
        }
    }

    private static String read(File file) {
        try {
            // A missing or unreadable file reads as "", which keeps the waitFor above polling.
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
