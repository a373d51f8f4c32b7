package com.didi.nav.driving.glidewrapper.provider

import android.widget.ImageView
import com.didi.nav.driving.glidewrapper.GlideRequestManager
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

/**
 * The image loader behind GlideWrapper, found through the service loader: loads a built request
 * into a view, into a target, or on its own, and pauses or resumes an owner's requests.
 */
interface GlideProvider {

    fun <T> load(builder: RequestWrapperBuilder<T>, imageView: ImageView)

    fun <T> load(builder: RequestWrapperBuilder<T>, targetWrapper: TargetWrapper<T>)

    fun <T> load(builder: RequestWrapperBuilder<T>)

    fun pauseRequests(builder: GlideRequestManager)

    fun resumeRequests(builder: GlideRequestManager)
}
