package com.didi.es.comp.compNewBooking.view

import android.graphics.Color
import com.didi.es.psngr.R

/**
 * How one step of the booking card's trip list looks: text size in sp (first), text colour
 * (second) and the icon's placeholder (third). UNABLE is a step not reached, ENABLE the current
 * one and NORMAL a step done.
 */
enum class STATUS(val config: Triple<Int, Int, Int>) {
    UNABLE(Triple(12, Color.parseColor("#999999"), R.drawable.booking_status_unable)),
    ENABLE(Triple(14, Color.parseColor("#FF7F41"), R.drawable.booking_status_enable)),
    NORMAL(Triple(12, Color.parseColor("#333333"), R.drawable.booking_status_normal))
}
