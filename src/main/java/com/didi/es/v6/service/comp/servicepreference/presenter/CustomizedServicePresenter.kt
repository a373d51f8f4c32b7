/*
 * Connects the preference view to two published events while the presenter is added. A
 * data-success event pushes the received TailorServiceResult.Data into the view. A confirm event
 * writes the view's current call name and remark into that data object's preferInfo, so the
 * publisher reads user input from the object it sent. The listeners are kept in fields so that
 * onRemove can unsubscribe the same instances that onAdd subscribed.
 */
package com.didi.es.v6.service.comp.servicepreference.presenter

import android.content.Context
import android.os.Bundle
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult

class CustomizedServicePresenter(val context: Context) : BasePreferencePresenter(context) {

    private val dataListener = object : BaseEventPublisher.OnEventListener<TailorServiceResult.Data> {
        override fun onEvent(event: String?, data: TailorServiceResult.Data?) {
            mView.setPreferenceData(data!!)
        }
    }

    private val confirmListener = object : BaseEventPublisher.OnEventListener<TailorServiceResult.Data> {
        override fun onEvent(event: String?, data: TailorServiceResult.Data) {
            data.preferInfo.name = mView.callName
            data.preferInfo.remark = mView.remark
        }
    }

    override fun onAdd(bundle: Bundle?) {
        super.onAdd(bundle)
        subscribe("event_customized_service_data_success", dataListener)
        subscribe("event_customized_service_confirm", confirmListener)
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("event_customized_service_data_success", dataListener)
        unsubscribe("event_customized_service_confirm", confirmListener)
    }
}
