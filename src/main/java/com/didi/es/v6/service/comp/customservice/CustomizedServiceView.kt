/*
 * Contract the presenter drives. showLoading runs at request start. bindData then showError follow
 * on success, and showEmpty or showError otherwise. The presenter supplies the ready, retry and
 * confirm handlers.
 */
package com.didi.es.v6.service.comp.customservice

import com.didi.component.core.IView
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult

interface CustomizedServiceView : IView<CustomizedServiceTopPresenter> {
    fun showLoading()
    fun bindData(serviceInfo: TailorServiceResult.ServiceInfo)
    fun showError()
    fun setOnReadyHandler(function: () -> Unit)
    fun setOnConfirmListener(listener: ConfirmListener)
    fun setOnRetryHandler(function: () -> Unit)
    fun showEmpty()
    interface ConfirmListener {
        fun onConfirm()
    }
}
