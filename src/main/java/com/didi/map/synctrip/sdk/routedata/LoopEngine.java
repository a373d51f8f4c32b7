/*
 * Runs a task repeatedly on a single background thread, waiting loopInterval milliseconds after
 * each run. start marks the engine running, clears pause and creates the thread if none exists. On
 * each pass the thread exits if it was terminated or replaced, skips the task while paused, then
 * waits on lock; wakeUp notifies that wait to end it early. stop terminates and drops the current
 * thread, so a later start creates a new one.
 */
package com.didi.map.synctrip.sdk.routedata;

import com.didi.map.synctrip.sdk.log.SyncTripLogger;

public class LoopEngine {
    private static final int DEFAULT_LOOP_INTERVAL = 10000;

    private LooperThread looperThread;
    private Runnable task;
    private boolean stopped;
    private boolean running = false;
    /**
     * Read when each wait begins, so a change applies from the next wait; a wait already under way
     * keeps the old value.
     */
    private long loopInterval = DEFAULT_LOOP_INTERVAL;
    private final Object lock = new Object();
    private boolean paused;

    public LoopEngine(Runnable task) {
        this.task = task;
    }

    public void reset() {
        stopped = false;
        running = false;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setPaused(boolean isPause) {
        this.paused = isPause;
    }

    public void start() {
        stopped = false;
        running = true;
        // Starting clears any pause, so the task runs again after a restart.
        paused = false;
        ensureThread();
    }

    public void wakeUp() {
        LooperThread thread = looperThread;
        if (thread != null) {
            thread.notifyWakeup();
        }
    }

    public void stop() {
        stopped = true;
        running = false;

        // Terminating wakes the thread if it is waiting. Clearing the field lets ensureThread
        // create a fresh thread, and the old one also exits through its looperThread check.
        if (looperThread != null) {
            looperThread.terminate();
            looperThread = null;
        }
    }

    private synchronized void ensureThread() {
        if (looperThread == null) {
            // One thread runs at a time; later start calls reuse it until stop clears it.
            looperThread = new LooperThread();
            looperThread.start();
        }
    }

    public void setLoopInterval(long loopInterval) {
        this.loopInterval = loopInterval;
    }

    class LooperThread extends Thread {
        private boolean terminated = false;

        public LooperThread() {
            super("SyncTripRouteEngineLooperThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                if (terminated) {
                    return;
                }
                // A thread that is no longer the current one exits even if it has not yet seen its
                // terminated flag.
                if (looperThread != this) {
                    return;
                }

                // While paused the loop keeps cycling through its waits but skips the task.
                if (!paused && task != null) {
                    SyncTripLogger.logInfo("RouteDataLoopEngine-mTask.run() mLooperTime: " + loopInterval);
                    task.run();
                }

                try {
                    synchronized (lock) {
                        // The flag is checked under the same lock that terminate notifies with. A
                        // terminate just before this point is therefore seen, and one during the
                        // wait wakes it, so no full interval is slept after termination.
                        if (!terminated) {
                            lock.wait(loopInterval);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends the current wait; the loop carries on.
                    e.printStackTrace();
                }
            }
        }

        void notifyWakeup() {
            synchronized (lock) {
                // Has effect only if the thread is currently waiting; a wake-up sent while the
                // task is running is lost, and the next wait runs its full interval.
                lock.notify();
            }
        }

        void terminate() {
            terminated = true;
            notifyWakeup();
        }
    }
}
