/*
 * Holds a version name constant for the video cache package.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache

class BuildConfig {

    companion object {
        const val VERSION_NAME: String = "1.0"
    }

}
