/*
 * Keeps one process-wide recorder that writes microphone audio to a temporary AMR file and moves
 * through start, pause, resume and stop, telling its listeners of each change. While recording, a
 * tick posted to the main looper adds 1000 ms to the elapsed time each second. Stop wraps the
 * file, business alias and elapsed time into a result and queues an upload task that
 * resumeUploadTasks runs later. A task that finds no upload service, or whose request fails or
 * returns a non-zero errno, puts itself back in the queue.
 */
package com.didi.sdk.audiorecorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trip recorder's manager: records from the microphone to an AMR file, tells its listeners the
 * time recorded each second, and on stop queues the file's upload through the business module's
 * UploadService (ServiceLoader); uploads that fail stay queued until resumeUploadTasks runs them again.
 */
public final class AudioRecordManager {

    /** The error code that the upload listener gets when a request fails (the caller retries on it). */
    public static final int ERROR_UPLOAD_REQUEST = 8;
    /** The error code that the error listener gets when the microphone can't be opened. */
    public static final int ERROR_START = 5;
    public static final String UPLOAD_URL = "https://common.example/safe/uploadRecord";

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String businessAlias;
    /**
     * Upload tasks waiting for resumeUploadTasks; stop adds one per recording and failed tasks add
     * themselves back.
     */
    private final List<Runnable> pendingUploads = new ArrayList<>();
    private AudioRecorder.DurationChangedListener durationListener;
    private AudioRecorder.OnErrorListener errorListener;
    private AudioRecorder.RecordListener recordListener;
    private AudioUploader.UploadListener uploadListener;
    private MediaRecorder recorder;
    private File file;
    private boolean recording;
    /**
     * Milliseconds recorded, counted in whole ticks: 2.5 s of recording before a pause counts as
     * 2000, since resume waits a full second before the next tick.
     */
    private int elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AudioRecorder.DurationChangedListener listener;
            // State is read under the lock, but the listener is called after the lock is released,
            // so a slow listener does not hold up other threads' calls.
            synchronized (AudioRecordManager.this) {
                // A pause or stop since the post ends the chain; otherwise the tick reposts itself
                // for the next second.
                if (!recording) {
                    return;
                }
                elapsed += 1000;
                listener = durationListener;
            }
            if (listener != null) {
                listener.onTimeTick(elapsed);
            }
            handler.postDelayed(this, 1000);
        }
    };

    private AudioRecordManager() {
    }

    public static AudioRecordManager get() {
        return INSTANCE;
    }

    public synchronized void setBusinessAlias(String alias) {
        businessAlias = alias;
    }

    public synchronized void setDurationChangedListener(AudioRecorder.DurationChangedListener listener) {
        durationListener = listener;
    }

    public synchronized void setOnErrorListener(AudioRecorder.OnErrorListener listener) {
        errorListener = listener;
    }

    public synchronized void setRecordListener(AudioRecorder.RecordListener listener) {
        recordListener = listener;
    }

    public synchronized void setUploadListener(AudioUploader.UploadListener listener) {
        uploadListener = listener;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void startRecord() {
        // A recorder exists while recording or paused, so a second start is ignored until stop.
        if (recorder != null) {
            return;
        }
        try {
            file = File.createTempFile("record_", ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.log("AudioRecordManager -> ", "start failed: " + e);
            release();
            if (errorListener != null) {
                errorListener.onError(ERROR_START);
            }
            return;
        }
        // Elapsed time restarts only once the microphone is actually running.
        elapsed = 0;
        recording = true;
        handler.postDelayed(tick, 1000);
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    public synchronized void pauseRecord() {
        if (!recording) {
            return;
        }
        recorder.pause();
        recording = false;
        handler.removeCallbacks(tick);
        if (recordListener != null) {
            recordListener.onPause();
        }
    }

    public synchronized void resumeRecord() {
        // Resume needs a paused recorder; before start or while recording it does nothing.
        if (recorder == null || recording) {
            return;
        }
        recorder.resume();
        recording = true;
        handler.postDelayed(tick, 1000);
        if (recordListener != null) {
            recordListener.onResume();
        }
    }

    /** Ends the recording and queues its upload; resumeUploadTasks sends it. */
    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            // A failing stop is only logged: the file is still wrapped into a result and queued.
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtil.log("AudioRecordManager -> ", "stop failed: " + e);
        }
        final RecordResult result = new RecordResult(file, businessAlias, elapsed);
        release();
        handler.removeCallbacks(tick);
        pendingUploads.add(new Runnable() {
            @Override
            public void run() {
                // The task passes itself, so a failed upload can requeue this same task.
                upload(result, this);
            }
        });
        if (recordListener != null) {
            recordListener.onStop();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
        recording = false;
    }

    private void upload(final RecordResult result, final Runnable task) {
        // Looked up each time the task runs; without a provider the task waits in the queue for
        // the next resumeUploadTasks.
        UploadService service = ServiceLoader.load(UploadService.class).get();
        if (service == null) {
            requeue(task);
            return;
        }
        Map<String, Object> form = new HashMap<>();
        form.put("business", result.businessAlias);
        form.put("duration", result.duration);
        form.put("file", result.file);
        service.post(UPLOAD_URL, form, new UploadService.Callback() {
            @Override
            public void onSuccess(UploadResponse response) {
                AudioUploader.UploadListener listener = uploadListener;
                // A reply with a non-zero errno is handled like a failed request: the listener
                // gets ERROR_UPLOAD_REQUEST and the task is requeued.
                if (response.errno != 0) {
                    onFailed();
                } else if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailed() {
                AudioUploader.UploadListener listener = uploadListener;
                if (listener != null) {
                    listener.onFail(result, ERROR_UPLOAD_REQUEST, null);
                }
                requeue(task);
            }
        });
    }

    /**
     * Takes the lock because requeueing happens from upload callbacks, outside the locked block of
     * resumeUploadTasks.
     */
    private synchronized void requeue(Runnable task) {
        pendingUploads.add(task);
    }

    /** Runs again the uploads that an earlier run left unfinished. */
    public void resumeUploadTasks() {
        List<Runnable> tasks;
        synchronized (this) {
            // The queue is copied and cleared under the lock and the tasks run outside it. Tasks
            // that requeue land in the emptied queue for a later call instead of being run again
            // in this loop.
            tasks = new ArrayList<>(pendingUploads);
            pendingUploads.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
