/*
 * Records a voice note into a new AMR file in the given directory and reports each recorder event
 * to its callback. startAudioRecord deletes the previous note, then sets up and starts a fresh
 * recorder. stopAudioRecord stops and releases it. haveRecorded and getDurationInMillis then read
 * the finished file. The recorder field being set is what marks a recording in progress.
 */
package com.didi.sdk.keyreport.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.didi.sdk.keyreport.Constant;

import java.io.File;

/**
 * Records the voice note of a report into a file of its directory (at most
 * Constant.RECORD_AUDIO_DURATION) and tells the page through its callback when the recorder
 * starts, stops, reaches the limit or fails.
 */
public class AudioRecordManager {

    public interface RecordingCallback {
        void onRecordStart(MediaRecorder mediaRecorder);

        void onRecordStop(MediaRecorder mediaRecorder);

        void onRecordInfo(MediaRecorder mediaRecorder, int what, int extra);

        void onRecordError(MediaRecorder mediaRecorder, int what, int extra);

        void onNormalException(Exception exception);
    }

    /**
     * Not created here; if it cannot be written, prepare or start throws and the error reaches
     * onNormalException.
     */
    private final String directory;
    private final RecordingCallback callback;
    private MediaRecorder recorder;
    private File file;

    public AudioRecordManager(String directory, RecordingCallback callback) {
        this.directory = directory;
        this.callback = callback;
    }

    public void startAudioRecord(Activity activity) {
        // Removes the previous note, so a manager keeps at most one file.
        cleanFile();
        try {
            // The name carries the current time in milliseconds, so each new recording gets a new
            // file.
            file = new File(directory, "report_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // At 20000 ms the recorder stops by itself and reports the limit through onRecordInfo;
            // recorder stays set until stopAudioRecord runs.
            recorder.setMaxDuration(Constant.RECORD_AUDIO_DURATION);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOnInfoListener(callback::onRecordInfo);
            recorder.setOnErrorListener(callback::onRecordError);
            // MediaRecorder needs this order (source, format, encoder, output, prepare, start);
            // any other order throws IllegalStateException.
            recorder.prepare();
            recorder.start();
            callback.onRecordStart(recorder);
        } catch (Exception e) {
            // Any failure frees the partly built recorder, so isRecording returns false; file
            // still names a path that may not exist.
            release();
            callback.onNormalException(e);
        }
    }

    /** Stops a running recording; with needNotice a recording too short to keep is told. */
    public void stopAudioRecord(Activity activity, boolean needNotice) {
        // Does nothing when no recording runs, yet the notice below can still show.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop right after start leaves no valid file
                cleanFile();
            }
            release();
        }
        // Shows only when asked and the file is missing or empty, including after a failed stop
        // deleted it.
        if (needNotice && !haveRecorded() && activity != null) {
            Toast.makeText(activity, "录音时间太短", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** A recording with sound in its file. */
    public boolean haveRecorded() {
        // An empty file counts as no recording.
        return file != null && file.exists() && file.length() > 0;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void cleanFile() {
        if (file != null && file.exists()) {
            file.delete();
        }
        // Cleared even when the file was already gone.
        file = null;
    }

    public long getDurationInMillis(Context context) {
        if (!haveRecorded()) {
            return 0;
        }
        // Opens the file in a MediaPlayer only to read its length in milliseconds; a file it
        // cannot open gives 0.
        MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(file));
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        player.release();
        return duration;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
