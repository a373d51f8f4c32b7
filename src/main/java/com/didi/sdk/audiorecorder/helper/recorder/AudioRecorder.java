package com.didi.sdk.audiorecorder.helper.recorder;

/** The trip recorder's listener types: errors, the running time and the recording's state changes. */
public interface AudioRecorder {

    interface OnErrorListener {
        void onError(int code);
    }

    interface DurationChangedListener {
        /** The time recorded so far, in milliseconds. */
        void onTimeTick(int time);
    }

    interface RecordListener {
        void onPause();

        void onResume();

        void onStart();

        void onStop();
    }
}
