/*
 * Mutable holder for one card's title, subtitle, icon resource, count and level.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

class PredictCardInfo {

    var title: String? = null
    var subtitle: String? = null
    var iconRes: Int = 0
    var count: Int = 0
    var level: Int = 0

}
