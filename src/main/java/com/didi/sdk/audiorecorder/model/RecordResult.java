package com.didi.sdk.audiorecorder.model;

import java.io.File;

/** One finished recording: its file, the business it belongs to and how long it ran. */
public class RecordResult {
    public final File file;
    public final String businessAlias;
    public final int duration;

    public RecordResult(File file, String businessAlias, int duration) {
        this.file = file;
        this.businessAlias = businessAlias;
        this.duration = duration;
    }
}
