/*
 * Lazily builds one shared cached thread pool. The volatile field and the second null check inside
 * the lock keep concurrent first callers from creating two pools.
 */
package champion.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static volatile ExecutorService executor;

    /**
     * 获取全局线程池
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorHolder.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}
