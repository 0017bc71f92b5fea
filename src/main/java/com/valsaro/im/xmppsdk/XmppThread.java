package com.valsaro.im.xmppsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * One background HandlerThread named xmpp is shared across the process, and committed tasks run
 * one at a time in posting order.
 */
class XmppThread {

    private static final XmppThread INSTANCE = new XmppThread();

    /**
     * 返回 XmppThread 实例。
     *
     * @return 实例
     */
    public static XmppThread getInstance() {
        return INSTANCE;
    }

    private final HandlerThread mThread;

    private Handler mHandler;

    // not lazy
    private XmppThread() {
        // The thread is started eagerly, so getLooper in getHandler has a running thread to return
        // from.
        mThread = new HandlerThread("xmpp", Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
    }

    /**
     * 返回 XmppThread 对应的 {@link Handler}。
     *
     * @return 子线程的 Handler
     */
    public synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(mThread.getLooper());
        }
        return mHandler;
    }

    /**
     * 在子线程执行 {@link Runnable}
     *
     * @param runnable 要执行的任务
     */
    public synchronized void commit(final Runnable runnable) {
        getHandler().post(runnable);
    }
}
