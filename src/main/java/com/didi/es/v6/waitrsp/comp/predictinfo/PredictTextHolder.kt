package com.didi.es.v6.waitrsp.comp.predictinfo

import android.widget.TextView

/** The text and style settings that TextSpanParser builds its spans from. */
class PredictTextHolder {
    var text: String? = null
    var type: Int = 0
    var visible: Boolean = false
    var color: String? = null
    var textView: TextView? = null
    var textSize: Int = 0
    var enabled: Boolean = false
}
