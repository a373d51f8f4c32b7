/*
 * Base class for the overlay that a VideoPlayer adds over its video and notifies of length and
 * state changes. A subclass implements the display callbacks and starts or cancels the progress
 * timer, which calls updateProgress on the main thread. The player reference comes from
 * setVideoPlayer, which VideoPlayer.setController calls before reset.
 */
package com.didi.sdk.keyreport.media.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * What a video player shows over its picture: its states, its progress (updated every second while the
 * progress timer runs) and its cover.
 */
public abstract class VideoPlayerController extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 1000;

    protected VideoPlayer videoPlayer;

    /**
     * The handler is bound to the main looper, so updateProgress can touch views whichever thread
     * starts the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The tick reposts itself, so it repeats until cancelUpdateProgressTimer removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayerController(Context context) {
        super(context);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    protected void startUpdateProgressTimer() {
        // Cancelling first keeps a single chain of ticks. The first tick runs at once and the next
        // one a second later.
        cancelUpdateProgressTimer();
        handler.post(progressTick);
    }

    protected void cancelUpdateProgressTimer() {
        handler.removeCallbacks(progressTick);
    }

    public abstract ImageView imageView();

    public abstract void setLength(long length);

    public abstract void onPlayStateChanged(PlayerState playState);

    public abstract void reset();

    public abstract void showChangePosition(long duration, int newPositionProgress);

    public abstract void hideChangePosition();

    public abstract void showChangeVolume(int newVolumeProgress);

    public abstract void hideChangeVolume();

    public abstract void showChangeBrightness(int newBrightnessProgress);

    public abstract void hideChangeBrightness();

    public abstract void onPlayModeChanged(PlayerMode playMode);

    public abstract void setImage(int resId);

    public abstract void setTitle(String title);

    public abstract void updateProgress();
}
