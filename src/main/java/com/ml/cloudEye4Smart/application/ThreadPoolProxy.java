/*
 * Runs submitted Runnables on one ThreadPoolExecutor built lazily from the sizes given at
 * construction, so a proxy that never gets a task starts no threads.
 */
package com.ml.cloudEye4Smart.application;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool (ThreadPoolExecutor made on first use) that runs the tasks given to excute.
 */
public class ThreadPoolProxy {
    private ThreadPoolExecutor mPoolExecutor;
    private final int mCorePoolSize;
    private final int mMaximumPoolSize;
    private final int mKeepAliveTime;

    /**
     * Defaults are 3 core threads and at most 5; the third value is read as seconds in excute.
     */
    public ThreadPoolProxy() {
        this(3, 5, 60);
    }

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, int keepAliveTime) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        mKeepAliveTime = keepAliveTime;
    }

    /**
     * Synchronized so that two first callers cannot each build an executor; later calls reuse it,
     * and tasks wait in its unbounded queue while all threads are busy.
     */
    public synchronized void excute(Runnable runnable) {
        if (mPoolExecutor == null) {
            mPoolExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        mPoolExecutor.execute(runnable);
    }
}
