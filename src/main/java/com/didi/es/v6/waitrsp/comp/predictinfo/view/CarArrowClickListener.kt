/*
 * Click handler for the title arrow. Unless ClickUtil reports a fast repeat click, it asks the
 * title view to open the more-car dialog for the stored car list.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.view.View

import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo

/**
 * 头图箭头点击事件
 */
class CarArrowClickListener(private val carList: CarList,
                            private val titleView: PredictInfoTitleView,
                            private val flag: Boolean,
                            private val predictInfo: PredictManagerInfo?) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!ClickUtil.isFastClick()) {
            titleView.showMoreCarDialog(carList)
        }
    }

}
