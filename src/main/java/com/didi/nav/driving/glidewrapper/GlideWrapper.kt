/*
 * Single entry point for image requests. Each with overload creates a fresh GlideRequestManager
 * holding one host. The builders it makes call back into into, intoTarget and submit, which, like
 * start and preload, only forward to the GlideProvider picked when this object is first used.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.nav.driving.glidewrapper.provider.GlideProvider
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didichuxing.foundation.spi.ServiceLoader

/**
 * glide 入口 管理类
 */
object GlideWrapper {

  /**
   * lateinit: if the service loader finds no provider, the first method that reads this field
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var sBaseProvider: GlideProvider

  /**
   * Runs once, on first access to this object, before any forwarding method can read the provider.
   */
  init {
    loadProvider()
  }

  // The last provider found by the service loader is used.
  private fun loadProvider() {
    for (provider in ServiceLoader.load(GlideProvider::class.java)) {
      sBaseProvider = provider
    }
  }

  @JvmStatic
  fun with(context: Context): GlideRequestManager {
    return GlideRequestManager().setContext(context)
  }

  @JvmStatic
  fun with(activity: Activity): GlideRequestManager {
    return GlideRequestManager().setActivity(activity)
  }

  @JvmStatic
  fun with(activity: FragmentActivity): GlideRequestManager {
    return GlideRequestManager().setFragmentActivity(activity)
  }

  /**
   * Stores the androidx Fragment in the manager's supportFragment field, through the
   * setFrameworkFragment overload that takes it.
   */
  @JvmStatic
  fun with(xFragment: Fragment): GlideRequestManager {
    return GlideRequestManager().setFrameworkFragment(xFragment)
  }

  @JvmStatic
  fun with(fragment: android.app.Fragment): GlideRequestManager {
    return GlideRequestManager().setFrameworkFragment(fragment)
  }

  @JvmStatic
  fun with(view: View): GlideRequestManager {
    return GlideRequestManager().setView(view)
  }


  fun <R> into(builder: RequestWrapperBuilder<R>, imageView: ImageView) {
    sBaseProvider.load(builder, imageView)
  }


  fun <R> intoTarget(builder: RequestWrapperBuilder<R>, targetWrapper: TargetWrapper<R>) {
    sBaseProvider.load(builder, targetWrapper)
  }

  fun <R> submit(builder: RequestWrapperBuilder<R>) {
    sBaseProvider.load(builder)
  }

  /**
   * The manager is passed whole, so the provider can use whichever host field was set; start maps
   * to resumeRequests and preload to pauseRequests.
   */
  internal fun start(builder: GlideRequestManager) {
    sBaseProvider.resumeRequests(builder)
  }

  internal fun preload(builder: GlideRequestManager) {
    sBaseProvider.pauseRequests(builder)
  }
}
