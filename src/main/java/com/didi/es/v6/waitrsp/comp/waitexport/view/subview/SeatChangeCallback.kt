/*
 * A one-shot listener registered under "on_seat_change" after a carpool seat count change: on the
 * next wait-data update it shows the error message if the result failed, then hides loading and
 * unregisters itself.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.subview

import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult
import com.didi.es.v6.waitrsp.OrderWaitReplyManager

internal object SeatChangeCallback : OrderWaitReplyManager.WaitDataListener {
    override fun onWaitDataChanged(result: ESResult<AddCarResult>) {
        if (result.isSuccess.not()) {
            EsToastHelper.showError(result.getErrmsg())
        }

        DialogHelper.dismissLoading()
        OrderWaitReplyManager.getInstance().removeWaitDataListener("on_seat_change")
    }

}
