/*
 * Drives one MediaPlayer at a time inside a FrameLayout. Its TextureView supplies the output
 * surface, and its controller overlay hears of each state change through setState. start is
 * accepted only from STATE_IDLE with a URL set; it builds the player, hooks its listeners and
 * moves through PREPARING to PLAYING, or to ERROR. pause and restart move between playing, paused
 * and their buffering variants. release, and restart from ERROR, drop the player and return to
 * IDLE. The surface may arrive before or after the player exists, so each side attaches it once
 * the other is present.
 */
package com.didi.sdk.keyreport.media.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * A video of a road event, played by the system's media player on a texture, with its controller on top.
 * start prepares the video and plays it once prepared; release stops it and keeps the position it had
 * reached, where the next start goes on when asked to continue from the last position.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private VideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    /**
     * All transitions except the IDLE reset in releasePlayer go through setState, so the
     * controller hears of them.
     */
    private PlayerState state = PlayerState.STATE_IDLE;
    private boolean continueFromLastPosition;
    /**
     * Position in milliseconds, written by release and seekTo. The prepared listener reads it, and
     * getCurrentPosition reads it while no player exists.
     */
    private long lastPosition;
    /**
     * This is the last percentage from the buffering listener, and releasePlayer leaves it
     * unchanged.
     */
    private int bufferPercentage;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setController(VideoPlayerController controller) {
        // The old controller is removed first, so only one overlay stays attached.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        controller.reset();
        // A view can have only one parent, and addView throws if the controller is still attached
        // elsewhere.
        if (controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        // The controller is added after the texture view, so it draws above the video.
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // Any state other than IDLE, including COMPLETED and ERROR, ignores the call until release
        // or restart resets the player to IDLE.
        if (state != PlayerState.STATE_IDLE || url == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        // If the texture is not available yet, onSurfaceTextureAvailable attaches the surface
        // later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(PlayerState.STATE_PREPARED);
            if (controller != null) {
                controller.setLength(mp.getDuration());
            }
            mp.start();
            // The seek comes after start, so playback begins at 0 and then jumps. lastPosition is
            // cast to int milliseconds.
            if (continueFromLastPosition && lastPosition > 0) {
                mp.seekTo((int) lastPosition);
            }
            setState(PlayerState.STATE_PLAYING);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering keeps whether the user had paused, so BUFFERING_END returns to the
                // matching state: BUFFERING_PAUSED goes back to PAUSED and anything else to
                // PLAYING.
                setState(state == PlayerState.STATE_PAUSED ? PlayerState.STATE_BUFFERING_PAUSED : PlayerState.STATE_BUFFERING_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(state == PlayerState.STATE_BUFFERING_PAUSED ? PlayerState.STATE_PAUSED : PlayerState.STATE_PLAYING);
            }
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        mediaPlayer.setOnCompletionListener(mp -> setState(PlayerState.STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(PlayerState.STATE_ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            // PREPARING is set before prepareAsync, so getDuration and seekTo already treat the
            // player as not ready.
            setState(PlayerState.STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad URL or data source leaves the player in ERROR, and restart rebuilds it from
            // there.
            setState(PlayerState.STATE_ERROR);
        }
    }

    public void pause() {
        // Only the two playing states can be paused; any other state ignores the call.
        if (state == PlayerState.STATE_PLAYING) {
            mediaPlayer.pause();
            setState(PlayerState.STATE_PAUSED);
        } else if (state == PlayerState.STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(PlayerState.STATE_BUFFERING_PAUSED);
        }
    }

    /** Goes on after a pause, or plays the video again once it has ended or failed. */
    public void restart() {
        if (state == PlayerState.STATE_PAUSED) {
            mediaPlayer.start();
            setState(PlayerState.STATE_PLAYING);
        } else if (state == PlayerState.STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(PlayerState.STATE_BUFFERING_PLAYING);
        } else if (state == PlayerState.STATE_COMPLETED) {
            mediaPlayer.start();
            setState(PlayerState.STATE_PLAYING);
        } else if (state == PlayerState.STATE_ERROR) {
            // releasePlayer sets IDLE, which is what lets start pass its guard and build a fresh
            // player.
            releasePlayer();
            start();
        }
    }

    public void seekTo(long position) {
        // The position is remembered even when no seek is possible yet, so a later start with
        // continueFromLastPosition resumes there.
        lastPosition = position;
        // There is no seek while preparing, in error, or with no player after a release; only
        // lastPosition changes then.
        if (mediaPlayer != null && state != PlayerState.STATE_PREPARING && state != PlayerState.STATE_ERROR) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void release() {
        // The position is saved only in the playing, paused and buffering states. For example,
        // PREPARING or COMPLETED keep the earlier lastPosition.
        if (mediaPlayer != null && (isPlaying() || isPaused() || isBufferingPlaying() || isBufferingPaused())) {
            lastPosition = mediaPlayer.getCurrentPosition();
        }
        releasePlayer();
        if (controller != null) {
            controller.reset();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The field is set directly rather than through setState, so the controller is not told of
        // IDLE; release calls controller.reset instead.
        state = PlayerState.STATE_IDLE;
    }

    private void setState(PlayerState state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == PlayerState.STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return state == PlayerState.STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == PlayerState.STATE_BUFFERING_PAUSED;
    }

    public boolean isCompleted() {
        return state == PlayerState.STATE_COMPLETED;
    }

    public long getCurrentPosition() {
        // Without a player, the remembered position is returned, so the controller can show where
        // playback will resume.
        return mediaPlayer == null ? lastPosition : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        // Duration is 0 while preparing and when no player exists.
        return mediaPlayer == null || state == PlayerState.STATE_PREPARING ? 0 : mediaPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept so that a player created later in start can use it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // The player is detached before the Surface is released, so it stops rendering into it
            // first.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
