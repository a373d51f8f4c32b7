package com.didi.es.base.trace;

/**
 * The trace upload under the names the older base page uses: back in front it refreshes the
 * upload's switch and config, in the background it schedules the stop; see
 * {@link com.didi.es.biz.common.traceupload.TraceUploadManager}.
 */
public final class TraceUploadManager {

    private static final TraceUploadManager INSTANCE = new TraceUploadManager();

    private TraceUploadManager() {
    }

    public static TraceUploadManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        com.didi.es.biz.common.traceupload.TraceUploadManager.getInstance().resume();
    }

    public void onBackground() {
        com.didi.es.biz.common.traceupload.TraceUploadManager.getInstance().scheduleBackgroundUpload();
    }
}
