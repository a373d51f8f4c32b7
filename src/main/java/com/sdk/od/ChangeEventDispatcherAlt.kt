/*
 * Delivers one change event, with its type, producer model and POI, to a weakly held listener when
 * run, and does nothing if the listener has been collected.
 */
package com.sdk.od

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import java.lang.ref.WeakReference

class ChangeEventDispatcherAlt(
    private val ref: WeakReference<Any>,
    private val type: ODChangeEventType,
    private val model: ODProducerModel,
    private val poi: ODPoiModel?
) : Runnable {
    override fun run() {
        val current = ref.get()
        if (current != null) {
            val listener = current as ODChangeListener
            // A null poi throws NullPointerException here when run, and the extra-data argument is
            // always null.
            listener.onChangeWithParams(type, model, poi ?: throw NullPointerException(), null)
        }
    }
}
