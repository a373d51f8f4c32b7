/*
 * Collects one image request: host references from GlideRequestManager, a URL, a decode type, size
 * hints, a placeholder, an error image id, a transform code and an optional listener. Each setter
 * changes this builder in place and returns it, and every property has a private setter, so these
 * calls are the only way to fill them. The chain ends with start, startWithSize, into or
 * intoTarget, each passing the whole builder through GlideWrapper to the provider.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didi.nav.driving.glidewrapper.transformation.ImageTransformation
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * glide request builder
 */
class RequestWrapperBuilder<R> {

  /**
   * Source-only marker for values holding one of the TYPE_* decode codes below.
   */
  @Target(AnnotationTarget.FUNCTION,
      AnnotationTarget.PROPERTY_SETTER,
      AnnotationTarget.PROPERTY_GETTER,
      AnnotationTarget.FIELD,
      AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.TYPE_PARAMETER)
  @Retention(AnnotationRetention.SOURCE)
  annotation class DecodeType

  companion object {
    const val TYPE_BITMAP = 0
    const val TYPE_DRAWABLE = 1
    const val TYPE_FILE = 2
    const val TYPE_GIF = 3
  }

  var url: String? = null
    private set

  var listener: RequestListener<R>? = null
    private set

  @DecodeType
  var resourceType = 0
    private set

  /**
   * Kept apart from transformType; setting one leaves the other as it was.
   */
  var transformations: Array<out ImageTransformation>? = null
    private set

  /**
   * Set only by start and startWithSize; into and intoTarget leave it false.
   */
  var isStarted = false
    private set

  var blurSigma = 0f
    private set

  var blurRadius = 0
    private set

  var placeholderId = 0
    private set

  /** No error image is set through this builder: -1. */
  var errResId = -1
    private set

  /** No disk cache strategy is set through this builder: 0 leaves the loader's own. */
  var diskCacheStrategy = 0
    private set

  /**
   * -1 means unset for every size pair here: width and height come from setWidth and setHeight,
   * override sizes from setOverrideSize or setOverrideDimensions, target sizes only from
   * startWithSize.
   */
  var width = -1
    private set

  var height = -1
    private set
  var overrideWidth = -1
    private set
  var overrideHeight = -1
    private set

  var targetWidth = -1
    private set
  var targetHeight = -1
    private set

  /**
   * Holds one code at a time: useCenterCrop 1, useFitCenter 2, useCenterInside 3, useCircleCrop 4,
   * useRoundedCorners 5, setBlur 9. The last call wins: useCenterCrop().setBlur(2f, 5) leaves 9
   * with sigma 2 and radius 5, and code 1 is gone.
   */
  var transformType = -1
    private set

  var context: Context? = null
    private set
  var activity: Activity? = null
    private set
  var fragmentActivity: FragmentActivity? = null
    private set
  var supportFragment: Fragment? = null
    private set
  var frameworkFragment: android.app.Fragment? = null
    private set
  var view: View? = null
    private set


  constructor(context: Context?, activity: Activity?, fragmentActivity: FragmentActivity?,
      xFragment: Fragment?, fragment: android.app.Fragment?, view: View?) {
    this.context = context
    this.activity = activity
    this.fragmentActivity = fragmentActivity
    this.supportFragment = xFragment
    this.frameworkFragment = fragment
    this.view = view
  }

  /**
   * Leaves all six host references null.
   */
  internal constructor()

  /**
   * The as* methods return a star-projected builder, so callers such as GlideRequestManager cast
   * the result back to the type argument they want.
   */
  @DecodeType
  fun asBitmap(): RequestWrapperBuilder<*> {
    resourceType = TYPE_BITMAP
    return this
  }

  @DecodeType
  fun asDrawable(): RequestWrapperBuilder<*> {
    resourceType = TYPE_DRAWABLE
    return this
  }

  @DecodeType
  fun asFile(): RequestWrapperBuilder<*> {
    resourceType = TYPE_FILE
    return this
  }

  @DecodeType
  fun asGif(): RequestWrapperBuilder<*> {
    resourceType = TYPE_GIF
    return this
  }

  fun setUrl(url: String?): RequestWrapperBuilder<R> {
    this.url = url
    return this
  }

  fun setWidth(width: Int): RequestWrapperBuilder<R> {
    this.width = width
    return this
  }

  fun setHeight(height: Int): RequestWrapperBuilder<R> {
    this.height = height
    return this
  }

  fun useCenterCrop(): RequestWrapperBuilder<R> {
    transformType = 1
    return this
  }

  fun useFitCenter(): RequestWrapperBuilder<R> {
    transformType = 2
    return this
  }

  fun useCircleCrop(): RequestWrapperBuilder<R> {
    transformType = 4
    return this
  }

  /**
   * Sigma and radius stay stored even if a later transform call replaces code 9.
   */
  fun setBlur(sigma: Float, radius: Int): RequestWrapperBuilder<R> {
    transformType = 9
    this.blurSigma = sigma
    this.blurRadius = radius
    return this
  }

  fun useRoundedCorners(): RequestWrapperBuilder<R> {
    transformType = 5
    return this
  }

  fun useCenterInside(): RequestWrapperBuilder<R> {
    transformType = 3
    return this
  }

  fun setPlaceholder(placeholderId: Int): RequestWrapperBuilder<R> {
    this.placeholderId = placeholderId
    return this
  }

  fun setListener(listener: RequestListener<R>?): RequestWrapperBuilder<R> {
    this.listener = listener
    return this
  }

  fun setTransformations(
      vararg transformationWrapper: ImageTransformation): RequestWrapperBuilder<R> {
    this.transformations = transformationWrapper
    return this
  }

  /**
   * Square override: setOverrideSize(200) sets both override sizes to 200.
   */
  fun setOverrideSize(size: Int): RequestWrapperBuilder<R> {
    this.overrideWidth = size
    this.overrideHeight = size
    return this
  }

  fun setOverrideDimensions(
      overrideWidth: Int,
      overrideHeight: Int): RequestWrapperBuilder<R> {
    this.overrideWidth = overrideWidth
    this.overrideHeight = overrideHeight
    return this
  }

  fun start() {
    isStarted = true
    GlideWrapper.submit(this)
  }

  /**
   * Like start, but first records the given size in targetWidth and targetHeight, so the provider
   * finds it in the submitted builder.
   */
  fun startWithSize(width: Int, height: Int) {
    isStarted = true
    this.targetWidth = width
    this.targetHeight = height
    GlideWrapper.submit(this)
  }

  fun into(imageView: ImageView) {
    GlideWrapper.into(this, imageView)
  }


  fun intoTarget(targetWrapper: TargetWrapper<R>) {
    GlideWrapper.intoTarget(this, targetWrapper)
  }


  /**
   * Drops only the host references; URL, listener, sizes and transform settings stay as they were.
   */
  fun clear() {
    context = null
    activity = null
    fragmentActivity = null
    supportFragment = null
    frameworkFragment = null
    view = null
  }
}
