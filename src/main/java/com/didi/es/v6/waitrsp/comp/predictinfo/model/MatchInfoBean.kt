/*
 * Parses a match-query response and exposes it through MatchQueryInfo. parse reads the data object
 * into query fields and two Gson-decoded cards, and getThirdMatchInfoJSON then turns the predict
 * card into a small JSON summary. Until parse runs, the getters return the defaults.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.comp.compLineupV2.model.BaseObject
import com.didi.es.v6.waitrsp.comp.predictinfo.c.JsonUtils
import org.json.JSONObject

class MatchInfoBean : BaseObject(), MatchQueryInfo {
    /**
     * Starts at 5, but parse overwrites it through optInt, which gives 0 when query_step is
     * absent.
     */
    private var queryStep: Int = 5
    private var oid = ""
    var stopQuery: Boolean = false
    var tts: String = ""
    var communicateInfos: MutableList<CommunicateInfo>? = null
    override fun getQueryStep() = queryStep
    override fun isStopQuery() = stopQuery
    override fun getOid(): String = oid
    var predictManagerInfo: PredictManagerInfo? = null
    var exportCard: ExportCardBean? = null

    override fun getThirdMatchInfoJSON(): String {
        // With no predict card the result is an empty string, not an empty JSON object.
        predictManagerInfo ?: return ""
        val jsonObject = JSONObject()
        jsonObject.put("car_num", maxQueueSize(predictManagerInfo?.carList))
        // queue gets mainTitle1 only when showType is 2, otherwise an empty string.
        jsonObject.put("queue", if (predictManagerInfo?.showType == 2)predictManagerInfo?.mainTitle1 else "")
        return jsonObject.toString()
    }

    // Largest queue size among all cars
    private fun maxQueueSize(carList: List<CarList>?): Int {
        // Lists of 2, null and 4 items give 4; a null list counts as 0, and a null or empty
        // carList gives 0.
        var max = 0
        if (carList != null) {
            for (c in carList) {
                max = max.coerceAtLeast(c.list?.size ?: 0)
            }
        }
        return max
    }

    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        obj ?: return
        obj.optJSONObject("data")?.let {
            oid = it.optString("oid")
            stopQuery = it.optBoolean("stop_query")
            queryStep = it.optInt("query_step")
            tts = it.optString("tts")
            it.optJSONObject("map_card")
            predictManagerInfo =JsonUtils.fromJson(
                it.optString("predict_manage_card"),
                PredictManagerInfo::class.java
            )
            exportCard = JsonUtils.fromJson(
                it.optString("guide_card"),
                ExportCardBean::class.java
            )
            // Drops null entries that Gson can leave in each product list when the JSON array
            // holds nulls.
            exportCard?.exportList?.forEach {
                it.estimateInfo?.productList = it.estimateInfo?.productList?.filterNotNull()?.toMutableList()
            }
        }
    }
}
