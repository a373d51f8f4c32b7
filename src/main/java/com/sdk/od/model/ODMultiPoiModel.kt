package com.sdk.od.model

/**
 * The start, way points and end of one tab, each as a pair of its universal and recommended poi.
 */
class ODMultiPoiModel(var startPoiPair: PoiPair?, var passWayPoiPairs: ArrayList<PoiPair>?, var endPoiPair: PoiPair?) {

    override fun toString(): String {
        return "{startPoiPair:${startPoiPair}_passWayPoiPairs:${passWayPoiPairs}_endPoiPair:$endPoiPair}"
    }
}
