/*
 * A base presenter for the wait-for-reply communication card that reacts to card clicks from the
 * view. Card type 1 or 7 opens the card's url in a web page, and type 6 sends the card's JSON
 * params to makeAnyCarOrder. The request's onStart shows a loading dialog. On success the
 * presenter registers AddCarTypeCallback, which dismisses that dialog at the next wait-data
 * change. It then raises the seat number by 1, publishes a panel reset event and calls
 * onMakeOrderSuccess for subclasses. On error the request reports the error code.
 */
package com.didi.es.v6.waitrsp.comp.communicate

import com.didi.carhailing.wait.component.communicate.listener.CommunicateListener
import com.didi.component.core.ComponentContext
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.biz.service.api.BannerService
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.orderAgent.model.EAnyCarMakeOrder
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.http.callback.HttpCallback
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didi.es.v6.waitrsp.OrderWaitReplyManager
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport

abstract class CarHailingCommunicatePresenter(context: ComponentContext) : IPresenter<CommunicateContract.CommunicateView>(context), CommunicateListener {
    val context: ComponentContext = context
    protected var activity: ComponentContext? = null
    protected val communicateView: CommunicateContract.CommunicateView
        get() = mView

    override fun onUrlClick(url: String) {

    }

    override fun onCardClick(pc: CommunicateInfo.PrivilegeCardItem?, flag: Boolean) {
        if (pc == null) {
            return
        }
        pc.type?.let {

            // The literals 6 and 7 equal CommunicateContract.STATUS_ACTION and STATUS_WEB. Any
            // other type does nothing, and a null type skips the let block entirely.
            when (it) {
                1, 7 -> {
                    EsFusionWebActivity.launch(getActivity(), pc.url, "")
                }
                6 -> {
                    submitCarMakeOrder(pc)
                }
            }

        }
    }

    /** The car types of a card were added to the order. */
    protected open fun onMakeOrderSuccess() {
    }

    open fun submitCarMakeOrder(pc: CommunicateInfo.PrivilegeCardItem?) {
        var params = RequestParams()
        if (pc == null) return
        // Every key of the card's JSON is copied as a string. If a read throws, the stack trace is
        // printed and the request still goes out with the keys copied so far.
        try {
            var json = pc.params
            var keys = json.keys()
            while (keys.hasNext()) {
                var keyValue = keys.next()
                params.put(keyValue, json.getString(keyValue))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BannerService().withFlags().makeAnyCarOrder(params, object : HttpCallback<EAnyCarMakeOrder>() {
            override fun onSuccess(data: EAnyCarMakeOrder?) {
                // The listener is keyed "add_car_type", so AddCarTypeCallback can remove it by
                // that same key after firing once.
                OrderWaitReplyManager.getInstance().addWaitDataListener("add_car_type", AddCarTypeCallback)
                OrderWaitReplyManager.getInstance().updateSeatNum(1)
                BaseEventPublisher.getPublisher().publish("reset_wait_rsp_panel_view")
                this@CarHailingCommunicatePresenter.onMakeOrderSuccess()
            }

            override fun onError(error: EAnyCarMakeOrder?) {
                super.onError(error)
                error?.apply {
                    // The failure is reported at the dialog position with the server's error code,
                    // and only when an error object is present.
                    CarHailingWaitReport.instance().anycarAddUse(CarHailingWaitReport.POSITION_DIALOG, getErrcode())
                }
            }

            override fun onStart() {
                super.onStart()
                com.didi.es.fw.ui.dialog.DialogHelper.showLoading(R.string.es_app_call_car_loading)
            }

        })
    }
}
