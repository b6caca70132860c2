/*
 * Lazily builds one ThreadPoolExecutor for each provider instance, with three core threads, to run
 * download tasks.
 */
package com.game.alarm.download;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池相关提供类 Helper
 */

public class DownloadThreadPoolProvider {
    private static final TimeUnit keepAliveUnit = TimeUnit.HOURS;
    private int poolSize = 3;
    private  ThreadPoolExecutor executor;

    public  ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (DownloadThreadPoolProvider.class) {
                // The LinkedBlockingQueue is unbounded, so work beyond the three core threads
                // waits in the queue rather than adding the two extra threads. Any thread above
                // the core count would time out after one hour idle.
                executor = new ThreadPoolExecutor(poolSize, poolSize + 2, 1L, keepAliveUnit, new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
        }
        return executor;
    }
}
