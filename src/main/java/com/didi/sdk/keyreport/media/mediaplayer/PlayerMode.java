package com.didi.sdk.keyreport.media.mediaplayer;

/** How a video player is shown. */
public enum PlayerMode {
    MODE_NORMAL,
    MODE_FULL_SCREEN
}
