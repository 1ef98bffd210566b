package com.ml.cloudEye4Smart.application;

public class ThreadPoolManager {

    /**
     * Created lazily by either getter; whichever call runs first decides the pool settings.
     */
    public static volatile ThreadPoolProxy mLongPool;

    /**
     * A zero-length array serves only as a lock object.
     */
    private static byte[] mLongLock = new byte[0];
	//返回一个长期的线程池代理
    public static ThreadPoolProxy getLongPool(int corePoolSize,
                                              int maximumPoolSize, int keepAliveTime) {
        // Double-checked creation; the field is volatile, so a thread that sees it without the lock
        // sees the whole pool. Once the pool exists, the arguments are ignored.
        if (mLongPool == null) {
            synchronized (mLongLock) {
                if (mLongPool == null) {
                    mLongPool = new ThreadPoolProxy(corePoolSize,
                            maximumPoolSize, keepAliveTime);
                }
            }
        }
        return mLongPool;
    }

    /**
     * Builds the pool with default settings if no pool exists yet.
     */
    public static ThreadPoolProxy getLongPool() {
        if (mLongPool == null) {
            synchronized (mLongLock) {
                if (mLongPool == null) {
                    mLongPool = new ThreadPoolProxy();
                }
            }
        }
        return mLongPool;
    }
}
