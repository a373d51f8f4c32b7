/*
 * A listener for the add-car-type step: on the next wait-data change it dismisses the loading
 * dialog and removes the listener registered under "add_car_type", without reading the result.
 */
package com.didi.es.v6.waitrsp.comp.communicate

import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult
import com.didi.es.v6.waitrsp.OrderWaitReplyManager

internal object AddCarTypeCallback : OrderWaitReplyManager.WaitDataListener {

    override fun onWaitDataChanged(result: ESResult<AddCarResult>?) {
        com.didi.es.fw.ui.dialog.DialogHelper.dismissLoading()
        OrderWaitReplyManager.getInstance().removeWaitDataListener("add_car_type")
    }
}
