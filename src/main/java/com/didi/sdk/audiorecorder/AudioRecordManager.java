package com.didi.sdk.audiorecorder;

import java.util.ArrayList;
import java.util.List;

/** The trip recorder's manager: the business its recordings belong to, and the uploads still to finish. */
public final class AudioRecordManager {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private String businessAlias;
    private final List<Runnable> pendingUploads = new ArrayList<>();

    private AudioRecordManager() {
    }

    public static AudioRecordManager get() {
        return INSTANCE;
    }

    public synchronized void setBusinessAlias(String alias) {
        businessAlias = alias;
    }

    /** Runs again the uploads that an earlier run left unfinished. */
    public void resumeUploadTasks() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pendingUploads);
            pendingUploads.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
