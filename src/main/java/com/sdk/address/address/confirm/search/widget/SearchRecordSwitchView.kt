/*
 * Shows a switch icon with a tips line and keeps both matched to a boolean open state. Each
 * constructor inflates the layout into this view before any setter looks up its children. Clicks
 * on the icon only reach the caller's listener, so the caller must call setSwitchBtn itself to
 * flip the state.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R

class SearchRecordSwitchView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Set by setSwitchBtn; writing it directly leaves the icon and the tips text unchanged.
     */
    var isOpen = false

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.search_record_switch_view, this)
    }

    fun setSwitchBtn(isOpen: Boolean) {
        this.isOpen = isOpen
        if (isOpen) {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.poi_one_address_backup_server_on)
            findViewById<TextView>(R.id.text_tips).setText(R.string.search_record_switch_tips_open)
        } else {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.poi_one_address_backup_server_off)
            findViewById<TextView>(R.id.text_tips).setText(R.string.search_record_switch_tips_close)
        }
    }

    fun setOnSwitchListener(listener: OnClickListener) {
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(listener)
    }
}
