package com.sdk.od

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import java.lang.ref.WeakReference

/**
 * Delivers one change event to a weakly held listener. If the listener was collected, run does
 * nothing.
 */
class ChangeEventDispatcher(
    private val ref: WeakReference<Any>,
    private val type: ODChangeEventType,
    private val model: ODProducerModel,
    private val poi: ODPoiModel?
) : Runnable {
    override fun run() {
        val held = ref.get()
        if (held != null) {
            // If the ref is not null, we have a reference, so convert it to a listener and dispatch the event
            val listener = held as ODChangeListener
            // A null poi throws only while the listener is alive. Extras are always null here.
            listener.onChangeWithParams(type, model, poi ?: throw NullPointerException(), null)
        }
    }
}
