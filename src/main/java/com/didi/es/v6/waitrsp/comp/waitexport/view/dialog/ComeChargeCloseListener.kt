/*
 * Close listener for the ComeCharge dialog; its dismiss callback adds nothing beyond the base
 * listener's behaviour.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.dialog

import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam

class ComeChargeCloseListener: FreeDialogParam.OnCloseListener() {

    override fun onDismiss(freeDialog: FreeDialog, type: FreeDialogParam.CloseType) {
        super.onDismiss(freeDialog, type)
    }
}
