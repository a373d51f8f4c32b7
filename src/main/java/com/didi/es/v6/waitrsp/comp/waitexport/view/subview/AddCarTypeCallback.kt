/*
 * A one-shot wait-data listener registered under "add_car_type" after an add-car order succeeds:
 * on the next update it ignores the result, hides the loading dialog and unregisters itself.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.subview

import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult
import com.didi.es.v6.waitrsp.OrderWaitReplyManager

internal object AddCarTypeCallback : OrderWaitReplyManager.WaitDataListener {
    override fun onWaitDataChanged(result: ESResult<AddCarResult>?) {
        DialogHelper.dismissLoading()
        OrderWaitReplyManager.getInstance().removeWaitDataListener("add_car_type")
    }

}
