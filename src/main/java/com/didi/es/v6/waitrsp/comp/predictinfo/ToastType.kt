/*
 * Kinds a toast can take: INFO, WARING, ERROR and COMPLETED.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

enum class ToastType {

    INFO, WARING, ERROR, COMPLETED

}
