/*
 * Plain card with a background, a logo and a tappable title; the base class loads the shared
 * parts, and bindData fills only the title.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.sdk.util.Utils

class NormalCard(context: Context) : BaseCard(context) {
    private lateinit var titleV: AppCompatTextView

    override fun bindViews(viewGroup: ViewGroup) {
        bgImage = viewGroup.findViewById(R.id.wt_communicate_normal_bg)
        logoImage = viewGroup.findViewById(R.id.wt_communicate_normal_logo)
        titleV = viewGroup.findViewById(R.id.wt_communicate_normal_title)
    }

    override fun layoutId(): Int {
        return R.layout.wt_communicate_normal_layout
    }

    override fun bindData(data: CommunicateInfo) {
        // Title text and title color are each set only when given and not blank, so otherwise the
        // values from an earlier bind stay. The highlight color goes through
        // AppUtils.colorOrDefault, with the parsed title color (default "#FFFFFF") as its second
        // argument.
        data.titleInfo?.title?.takeIf { it.isNotBlank() }?.let { raw ->
            titleV.text = EsHighlightUtil.highlight(
                raw,
                AppUtils.colorOrDefault(
                    data.titleInfo?.highlightColor,
                    AppUtils.parseColorWithDefault(data.titleInfo?.titleColor, "#FFFFFF")
                )
            )
        }
        data.titleInfo?.titleColor?.takeIf { it.isNotBlank() }?.let {
            titleV.setTextColor(AppUtils.parseColorWithDefault(it, "#FFFFFF"))
        }
        // The listener is replaced on every bind and captures that bind's data, so a tap sends the
        // latest title action; taps that Utils.isFastDoubleClick reports are skipped.
        titleV.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                data.titleInfo?.action?.let { handleAction(it) }
            }
        }
    }

    override fun bgResId(): Int {
        return R.drawable.wt_communicate_bg_purple
    }
}
