package com.sdk.od

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.model.ODPoiModel
import java.lang.ref.WeakReference

/**
 * After an OK result, sends SwitchTab for the callback's producer to a weakly held listener. It is
 * skipped if the listener was collected.
 */
class SwitchTabOnConfirm(
    private val ref: WeakReference<Any>,
    private val callback: SelectAddressResultCallback,
    private val poi: ODPoiModel?
) : Runnable {
    override fun run() {
        val target = ref.get()
        if (target != null) {
            // If the ref is not null, we have a reference, so convert it to a listener and dispatch the event
            val listener = target as ODChangeListener
            listener.onChangeWithParams(
                ODChangeEventType.SwitchTab,
                callback.producerModel,
                poi ?: throw NullPointerException(),
                null
            )
        }
    }
}
