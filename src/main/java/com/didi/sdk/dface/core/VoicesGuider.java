package com.didi.sdk.dface.core;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the spoken prompts of the liveness check while the voice is on.
 */
public class VoicesGuider {

    private final Context mContext;
    private boolean mOn = true;
    private MediaPlayer mPlayer;

    public VoicesGuider(Context context) {
        mContext = context.getApplicationContext();
    }

    public void start() {
        mOn = true;
    }

    public void stop() {
        mOn = false;
        reset();
    }

    public void doPlay(int voiceResource) {
        reset();
        if (!mOn || voiceResource == 0) {
            return;
        }
        mPlayer = MediaPlayer.create(mContext, voiceResource);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /** Plays the voice once the one playing now ends (at once when none plays). */
    public void continueOnComplete(final int voiceResource) {
        if (mPlayer == null || !mPlayer.isPlaying()) {
            doPlay(voiceResource);
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                doPlay(voiceResource);
            }
        });
    }

    public void reset() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void close() {
        reset();
    }
}
