/*
 * Runnable that passes a change event type, producer model and POI to a weakly referenced
 * listener, skipping delivery once that listener is gone.
 */
package com.sdk.od

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import java.lang.ref.WeakReference

class ChangeEventDispatcherSecondary(
    private val ref: WeakReference<Any>,
    private val type: ODChangeEventType,
    private val model: ODProducerModel,
    private val poi: ODPoiModel?
) : Runnable {
    override fun run() {
        val current = ref.get()
        if (current != null) {
            val listener = current as ODChangeListener
            // No extra data is sent, and the runnable fails with NullPointerException if poi was
            // null.
            listener.onChangeWithParams(type, model, poi ?: throw NullPointerException(), null)
        }
    }
}
