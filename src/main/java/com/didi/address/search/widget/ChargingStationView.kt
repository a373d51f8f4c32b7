/*
 * A LinearLayout that inflates the charging-station layout into itself in each constructor, then
 * lets callers restyle its speed label by type and set the text and color of its description
 * label. setStyleByType swaps background, text and color from resources for the slow and fast
 * types and leaves the view untouched for text or any other value.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.address.R

class ChargingStationView : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Inflating with this as root attaches the layout's children directly, so R.id.speed and
     * R.id.charging_piles_desc can be found on this view.
     */
    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.address_search_charging_station, this)
    }

    fun setStyleByType(type: String) {
        val resources = context.resources
        when (type) {
            // Changes nothing, so a style set earlier stays: switching from slow to text keeps the
            // slow look.
            TEXT_TYPE -> {
            }
            SLOW_TYPE -> {
                // The !! throws if the inflated layout has no R.id.speed.
                findViewById<TextView>(R.id.speed)!!.background =
                        resources.getDrawable(R.drawable.poi_one_address_search_slow_charging_station_bg)
                findViewById<TextView>(R.id.speed)!!.text =
                        resources.getString(R.string.address_search_slow_charging_station)
                findViewById<TextView>(R.id.speed)!!.setTextColor(
                        resources.getColor(R.color.poi_one_address_search_text_slow_charging_station))
            }
            FAST_TYPE -> {
                findViewById<TextView>(R.id.speed)!!.background =
                        resources.getDrawable(R.drawable.address_search_fast_charging_station_bg)
                findViewById<TextView>(R.id.speed)!!.text =
                        resources.getString(R.string.address_search_fast_charging_station)
                findViewById<TextView>(R.id.speed)!!.setTextColor(
                        resources.getColor(R.color.poi_one_address_search_text_fast_charging_station))
            }
            else -> {

            }
        }

    }

    fun setText(msg: String) {
        findViewById<TextView>(R.id.charging_piles_desc)!!.text = msg
    }

    /**
     * color is a resolved color value passed to TextView.setTextColor, not a resource id.
     */
    fun setTextColor(color: Int) {
        findViewById<TextView>(R.id.charging_piles_desc)!!.setTextColor(color)
    }

    companion object {
        const val TEXT_TYPE: String = "text"
        const val SLOW_TYPE: String = "slow"
        const val FAST_TYPE: String = "fast"
    }
}
