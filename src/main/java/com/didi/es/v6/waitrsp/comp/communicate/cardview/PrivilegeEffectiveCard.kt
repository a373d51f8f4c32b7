/*
 * Card with a title and a subtitle over the bgResId background; tapping either text view sends the
 * same title action through the base class.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.psngr.R
import com.didi.sdk.util.Utils

class PrivilegeEffectiveCard(context: Context) : BaseCard(context) {
    private lateinit var titleV: AppCompatTextView
    private lateinit var subTitleV: AppCompatTextView

    override fun bindViews(viewGroup: ViewGroup) {
        bgImage = viewGroup.findViewById(R.id.wt_communicate_privileg_effective_bg)
        logoImage = viewGroup.findViewById(R.id.wt_communicate_privileg_effective_logo)
        titleV = viewGroup.findViewById(R.id.wt_communicate_privileg_effective_title)
        subTitleV = viewGroup.findViewById(R.id.wt_communicate_privileg_effective_subtitle)
    }

    override fun layoutId(): Int {
        return R.layout.wt_communicate_privileg_effective_layout
    }

    override fun bindData(data: CommunicateInfo) {
        // Both texts are set on every bind, so a missing title or subtitle clears what an earlier
        // bind showed.
        titleV.text = data.titleInfo?.title
        subTitleV.text = data.titleInfo?.subTitle
        // The subtitle view is visible only when its text has content.
        AppUtils.setVisible(subTitleV, AppUtils.hasText(data.titleInfo?.subTitle))
        titleV.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                data.titleInfo?.action?.let { handleAction(it) }
            }
        }

        // Tapping the subtitle does the same as tapping the title: it sends the action captured
        // from this bind, and fast double clicks are skipped.
        subTitleV.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                data.titleInfo?.action?.let { handleAction(it) }
            }
        }
    }

    override fun bgResId(): Int {
        return R.drawable.wt_communicate_bg_black
    }
}
