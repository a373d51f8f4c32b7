/*
 * Unregisters the subscriber from the default EventBus when the observed owner reaches ON_DESTROY;
 * registering is left to the caller.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import org.simple.eventbus.EventBus

class EventBusLifecycleObserver(var subscriber: Any) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(subscriber)
    }

}
