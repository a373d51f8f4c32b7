package com.sdk.od

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import java.lang.ref.WeakReference

/**
 * Delivers a change event together with an extra map to a weakly held listener. It does nothing
 * once the listener is collected.
 */
class ChangeEventWithExtraDispatcher(
    private val ref: WeakReference<Any>,
    private val type: ODChangeEventType,
    private val model: ODProducerModel,
    private val poi: ODPoiModel?,
    private val extra: HashMap<String?, Any?>
) : Runnable {
    override fun run() {
        val target = ref.get()
        if (target != null) {
            // If the ref is not null, we have a reference, so convert it to a listener and dispatch the event
            val listener = target as ODChangeListener
            // The extra map is passed through as given. A null poi throws.
            listener.onChangeWithParams(type, model, poi ?: throw NullPointerException(), extra)
        }
    }
}
