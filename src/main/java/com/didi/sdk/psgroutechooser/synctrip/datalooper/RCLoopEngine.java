/*
 * Runs one task repeatedly on a single background thread and waits a set interval between runs.
 * start creates the thread if none exists; stop flags the thread to end and drops the reference.
 * wakeUp cuts the current wait short through a shared lock, and pause skips the task while the
 * thread keeps ticking.
 */
package com.didi.sdk.psgroutechooser.synctrip.datalooper;

import android.os.Process;

import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

/**
 * Loop engine
 */
public class RCLoopEngine {
    private boolean isRunning = false;
    private boolean isPause;
    private boolean isRelease;
    /**
     * Default interval in milliseconds, used until setLooperTime changes it.
     */
    private static final int ENGINE_DEFAULT_LOOP_INTERVAL = 10000;
    private long mLooperTime = ENGINE_DEFAULT_LOOP_INTERVAL;
    private LooperThread mLooperThread;
    private final Object lock = new Object();
    private Runnable mTask;
    
    RCLoopEngine(Runnable task) {
        mTask = task;
    }
    
    void init() {
        isRelease = false;
        isRunning = false;
    }
    
    boolean isRelease() {
        return isRelease;
    }
    
    boolean isRunning() {
        return isRunning;
    }
    
    void setPause(boolean isPause) {
        this.isPause = isPause;
    }
    
    void start() {
        isRunning = true;
        isPause = false;
        initAndRunThread();
    }
    
    void wakeUp() {
        LooperThread thread = mLooperThread;
        if (thread != null) {
            thread.notifyWakeUp();
        }
    }
    
    /**
     * Synchronized with stop, so the check-and-create cannot interleave with stop clearing the
     * reference.
     */
    private synchronized void initAndRunThread() {
        if (mLooperThread == null) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
    }
    
    synchronized void stop() {
        isRelease = true;
        isRunning = false;
        if (mLooperThread != null) {
            mLooperThread.stopThread();
            mLooperThread = null;
        }
    }
    
    void setLooperTime(long time) {
        mLooperTime = time;
    }
    
    class LooperThread extends Thread {
        private boolean isStop = false;
        
        public LooperThread() {
            super("RouteChooserLoopEngineThread");
        }
        
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!isStop) {
                // A thread that has been replaced or released exits at the top of its next pass.
                if (mLooperThread != this) {
                    return;
                }
                if (!isPause && mTask != null) {
                    RCTraceLog.i("RCLoopEngine-mTask.run()");
                    mTask.run();
                }
                try {
                    synchronized (lock) {
                        // Checking isStop under the lock means a stopThread call between the task
                        // and the wait is not lost: either the flag is seen here or its notify
                        // ends the wait.
                        if (!isStop) {
                            // The task runs before the first wait, so it runs immediately on
                            // start.
                            lock.wait(mLooperTime);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        
        void notifyWakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }
        
        void stopThread() {
            isStop = true;
            notifyWakeUp();
        }
    }
    
}
