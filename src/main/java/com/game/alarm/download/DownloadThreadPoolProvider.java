package com.game.alarm.download;

import com.game.alarm.download.executor.BoundedThreadPool;
import com.game.alarm.download.executor.LinkedTaskQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池相关提供类 Helper
 */

public class DownloadThreadPoolProvider {
    private static final TimeUnit keepAliveUnit = TimeUnit.HOURS;
    private int poolSize = 3;
    private  BoundedThreadPool executor;

    public  BoundedThreadPool getExecutor() {
        if (executor == null) {
            synchronized (DownloadThreadPoolProvider.class) {
                // Passes poolSize (3) and poolSize + 2 (5) with a keep-alive of one hour;
                // AbortPolicy throws RejectedExecutionException when a task is rejected.
                executor = new BoundedThreadPool(poolSize, poolSize + 2, 1L, keepAliveUnit, new LinkedTaskQueue<Runnable>(),
                        Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
        }
        return executor;
    }
}
