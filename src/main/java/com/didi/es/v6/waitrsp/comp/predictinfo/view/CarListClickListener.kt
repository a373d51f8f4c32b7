/*
 * Click handler for the car list title. Taps that ClickUtil does not flag as fast repeats open the
 * title view's more-car dialog with the stored car list.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.view.View

import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo

/**
 * 更多车型点击事件监听
 */
class CarListClickListener(
    private val carList: CarList,
    private val titleView: PredictInfoTitleView,
    private val flag: Boolean,
    private val predictInfo: PredictManagerInfo?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!ClickUtil.isFastClick()) {
            titleView.showMoreCarDialog(carList)
        }
    }

}
