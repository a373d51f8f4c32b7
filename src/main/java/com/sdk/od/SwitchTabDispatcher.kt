package com.sdk.od

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.model.ODProducerModel
import java.lang.ref.WeakReference

/**
 * Sends SwitchTab through onChange, with no poi or extras. It does nothing once the weakly held
 * listener is collected.
 */
class SwitchTabDispatcher(
    private val ref: WeakReference<Any>, private val producerModel: ODProducerModel
) : Runnable {
    override fun run() {
        val target = ref.get()
        if (target != null) {
            // If the ref is not null, we have a reference, so convert it to a listener and dispatch the event
            val listener = target as ODChangeListener
            listener.onChange(ODChangeEventType.SwitchTab, producerModel)
        }
    }
}
