/*
 * Binds each Address to a list row, showing its display name in a text view capped at half of the
 * screen width left after 62 dp.
 */
package com.didi.es.comp.compFormNormal

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.didi.es.biz.common.map.location.model.Address
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didichuxing.security.safecollector.DeviceInfo

class RecommendAddressAdapter : BaseQuickAdapter<Address, BaseViewHolder>(R.layout.component_form_recommend_addr_item) {
    override fun convert(holder: BaseViewHolder, item: Address) {
        val addressView = (holder.getView<View>(R.id.tv_resort_address) as TextView)
        // For a 1080 px screen where 62 dp is 186 px, the cap is (1080 - 186) / 2 = 447 px.
        val widthLimit = (DeviceInfo.getScreenWidth() - DimenUtil2.dpToPx(62)) / 2
        addressView.maxWidth = widthLimit
        addressView.setText(item.displayname)
    }
}
