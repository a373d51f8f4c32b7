/*
 * Handles taps on the carpool card's commit button and ignores fast repeat taps. When the card
 * body has a button, it passes it to the card's handleAction and cancels the card's countdown. It
 * then records an "es_car_waitreplypage_card_ck" event with the card type and the current order
 * id.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.view.View
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.data.OrderStore
import com.didi.es.psngr.esbase.track.EventTracker
import com.didi.sdk.util.Utils
import java.util.HashMap

class CommitClickListener(
    private val cardBody: CommunicateInfo.PrivilegeCardBody,
    private val cardView: CarpoolCardView,private val data: CommunicateInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Utils.isFastDoubleClick())
            return
        AppUtils.ifNotNull(
            cardBody.button
        ) { btn ->
            cardView.handleAction(btn)
            cardView.countDown.cancel()

            val params = HashMap<String, Any>()

            params["card_type"] = data.cardType
            params["order_id"] = OrderStore.getInstance().orderID
            EventTracker.trackEvent(
                "es_car_waitreplypage_card_ck", params
            )
        }
    }
}
