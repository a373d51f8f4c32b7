/*
 * States a VideoPlayer moves through; the buffering states remember whether playback was playing
 * or paused.
 */
package com.didi.sdk.keyreport.media.mediaplayer;

/** Where a video player stands. */
public enum PlayerState {
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_BUFFERING_PLAYING,
    STATE_BUFFERING_PAUSED,
    STATE_COMPLETED,
    STATE_ERROR
}
