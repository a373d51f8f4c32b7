/*
 * Mutable toast settings: hidden, enabled, size 0 and color #EA5E1E by default, with an optional
 * target TextView.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.widget.TextView

class ToastConfig {

    var visible: Boolean = false
    var enabled: Boolean = true
    var textSize = 0
    var text: String? = null
    var color: String? = "#EA5E1E"
    var type: Int = 0
    var textView: TextView? = null
}
