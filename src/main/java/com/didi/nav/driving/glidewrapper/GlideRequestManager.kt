/*
 * Holds the host a load is tied to: a Context, Activity, FragmentActivity, androidx or framework
 * Fragment, or View, each set by a chained setter that returns the same manager. The as* and load
 * calls copy all six references into a new RequestWrapperBuilder. start and preload pass the
 * manager itself to GlideWrapper, which hands it to the provider's resumeRequests and
 * pauseRequests respectively.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

@Suppress("UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
class GlideRequestManager {

  /**
   * Each setter fills only its own field, so more than one host can be set at once; builders copy
   * all six as they stand, nulls included.
   */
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

  fun setContext(context: Context): GlideRequestManager {
    this.context = context
    return this
  }

  fun setActivity(activity: Activity): GlideRequestManager {
    this.activity = activity
    return this
  }

  fun setFragmentActivity(activity: FragmentActivity): GlideRequestManager {
    this.fragmentActivity = activity
    return this
  }

  /**
   * This overload takes the androidx Fragment and stores it in supportFragment; the
   * android.app.Fragment overload below fills frameworkFragment.
   */
  fun setFrameworkFragment(xFragment: Fragment): GlideRequestManager {
    this.supportFragment = xFragment
    return this
  }

  @Suppress("DEPRECATION")
  fun setFrameworkFragment(fragment: android.app.Fragment): GlideRequestManager {
    this.frameworkFragment = fragment
    return this
  }

  fun setView(view: View): GlideRequestManager {
    this.view = view
    return this
  }

  fun start() {
    GlideWrapper.start(this)
  }

  fun preload() {
    GlideWrapper.preload(this)
  }

  /**
   * asBitmap returns a star-projected builder, so the cast restores the Bitmap type argument; it
   * is the same object, so the cast succeeds at runtime.
   */
  fun asBitmap(): RequestWrapperBuilder<Bitmap> {
    return RequestWrapperBuilder<Bitmap>(context, activity, fragmentActivity,
        supportFragment, frameworkFragment, view).asBitmap()
        as RequestWrapperBuilder<Bitmap>
  }

  fun asDrawable(): RequestWrapperBuilder<Drawable> {
    return RequestWrapperBuilder<Drawable>(context, activity, fragmentActivity,
        supportFragment, frameworkFragment, view).asDrawable()
        as RequestWrapperBuilder<Drawable>
  }

  fun asFile(): RequestWrapperBuilder<File> {
    return RequestWrapperBuilder<File>(context, activity, fragmentActivity,
        supportFragment, frameworkFragment, view).asFile()
        as RequestWrapperBuilder<File>
  }

  fun asGif(): RequestWrapperBuilder<Drawable> {
    return RequestWrapperBuilder<Drawable>(context, activity, fragmentActivity,
        supportFragment, frameworkFragment, view).asGif()
        as RequestWrapperBuilder<Drawable>
  }

  /**
   * The URL is set before asDrawable, so the builder comes back with both filled; a later as* call
   * on it can still change the decode type.
   */
  fun load(url: String?): RequestWrapperBuilder<Drawable> {
    val builder = RequestWrapperBuilder<Drawable>(context, activity, fragmentActivity,
        supportFragment, frameworkFragment, view)
    builder.setUrl(url)
    return builder.asDrawable() as RequestWrapperBuilder<Drawable>
  }

  fun setUrl(url: String?): RequestWrapperBuilder<Drawable> = load(url)

  /**
   * Nulls only this manager's references; builders already made keep their own copies, so they
   * still hold the old host.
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
