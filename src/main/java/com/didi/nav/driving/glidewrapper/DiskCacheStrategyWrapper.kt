/*
 * Source-retained annotation for marking functions, fields and parameters whose Int value is one
 * of the six codes, 0 to 5, declared in its companion object.
 */
package com.didi.nav.driving.glidewrapper

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * glide cache strategy
 */
@Target(AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class DiskCacheStrategyWrapper {

  companion object {
    const val DEFAULT = 0
    const val ALL = 1
    const val NONE = 2
    const val DATA = 3
    const val RESOURCE = 4
    const val AUTOMATIC = 5
  }
}
