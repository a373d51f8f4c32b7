/*
 * Keeps a single pending Runnable in a lazily created singleton: addrun replaces any earlier task,
 * execute runs it at most once, and clear drops it unrun.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureTaskManger {
    private static DepartureTaskManger mInstance;

    private DepartureTaskManger() {
    }

    Runnable runnableTask;

    public static synchronized DepartureTaskManger getInstance() {
        if (mInstance == null) {
            mInstance = new DepartureTaskManger();
        }
        return mInstance;
    }

    public void addrun(Runnable r){
        runnableTask = r;
    }

    public void execute(){
        try {
            if (runnableTask != null) {
                runnableTask.run();
            }
        } finally {
            // Cleared in finally so a task that throws is discarded too, and a second execute
            // without a new addrun does nothing.
            runnableTask = null;
        }
    }

    public void clear(){
        runnableTask = null;
    }
}
