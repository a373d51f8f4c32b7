/*
 * Passes cardBody.linkUrl to OpenUrlAction2 through AppUtils.ifNotNull when the link is tapped,
 * ignoring fast repeat taps.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.view.View
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.sdk.util.Utils

class LinkClickListener(private val cardBody: CommunicateInfo.PrivilegeCardBody) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Utils.isFastDoubleClick())
            return
        AppUtils.ifNotNull(cardBody.linkUrl, ::OpenUrlAction2)
    }
}
