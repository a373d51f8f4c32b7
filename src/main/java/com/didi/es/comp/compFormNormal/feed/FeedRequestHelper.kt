/*
 * Sends a tracking event whose parameters are read from the shared FormStore singleton at the
 * moment of the call. report hands the event id and the feed type to EventTracker. The other
 * parameters are the rule code, a fixed channel, a travel id and an empty hotel id.
 */
package com.didi.es.comp.compFormNormal.feed

import android.text.TextUtils
import com.didi.es.data.FormStore
import com.didi.es.psngr.esbase.track.EventTracker
import kotlin.jvm.JvmStatic

object FeedRequestHelper {

    @JvmStatic
    fun report(eventId: String?, feedType: String) {
        EventTracker.trackEvent(eventId, buildParams(feedType))
    }

    private fun buildParams(feedType: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["rule_id"] = FormStore.getInstance().ruleCode
        params["channel"] = "2"
        // Uses "1" when the station name is null or empty, because TextUtils.isEmpty treats both
        // cases as empty.
        params["travel_id"] =
                if (TextUtils.isEmpty(FormStore.getInstance().stationName)) "1" else FormStore.getInstance().stationName
        params["hotel_id"] = ""
        params["feedType"] = feedType
        return params
    }
}
