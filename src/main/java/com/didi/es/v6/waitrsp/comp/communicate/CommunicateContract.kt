/*
 * The contract between the communication card view and CarHailingCommunicatePresenter. The view
 * shows CommunicateInfo and forwards clicks through a CommunicateListener. It can also defer work
 * until no card is loading. The status constants 6 and 7 equal the card types that the presenter
 * treats as an order action and as a web page.
 */
package com.didi.es.v6.waitrsp.comp.communicate

import com.didi.carhailing.wait.component.communicate.listener.CommunicateListener
import com.didi.component.core.IView
import com.didi.es.biz.order.model.info.CommunicateInfo

interface CommunicateContract {
    companion object {
        const val STATUS_NONE = 0
        const val STATUS_RESET = 1
        const val STATUS_ACTION = 6
        const val STATUS_WEB = 7
    }

    interface CommunicateView : IView<CarHailingCommunicatePresenter> {
        fun showCommunicateInfo(info: CommunicateInfo)

        fun refreshPanel()

        fun isLoading(): Boolean

        fun setCommunicateListener(listener: CommunicateListener)

        fun runWhenReady(runnable: () -> Unit)

        /** Shows the card once no card is loading. */
        fun runWhenReady(info: CommunicateInfo)

        /** Takes the shown card away; the callback runs after. */
        fun dismissCard(callback: () -> Unit)
    }
}
