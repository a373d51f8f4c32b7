/*
 * Mutable holder for a labeled count range, with seat count, unit and car count.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

class PredictInfoModel {

    var label: String? = null
    var minCount: Int = 0
    var maxCount: Int = 0
    var seatCount: Int = 0
    var unit: String? = null
    var carCount: Int = 0
}
