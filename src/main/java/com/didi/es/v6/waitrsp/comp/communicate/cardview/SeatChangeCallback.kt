/*
 * Handles the result of the seat-count update started by CarpoolCardView. On a failed result it
 * shows the error message as a short toast. In every case it then closes the loading dialog and
 * unregisters itself under the "on_seat_change" key used when it was added.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult
import com.didi.es.v6.waitrsp.OrderWaitReplyManager

object SeatChangeCallback : OrderWaitReplyManager.WaitDataListener {
    override fun onWaitDataChanged(data: ESResult<AddCarResult>) {
        if (!data.isSuccess) {
            EsToastHelper.showShort(data.getErrmsg())
        }
        DialogHelper.dismissLoading()
        OrderWaitReplyManager.getInstance().removeWaitDataListener(
            "on_seat_change"
        )
    }
}
