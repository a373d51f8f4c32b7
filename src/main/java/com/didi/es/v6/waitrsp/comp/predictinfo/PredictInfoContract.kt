/*
 * Declares the view and presenter contract for the prediction panel. The view exposes waiting,
 * countdown, cancel, car-list and dismissal operations, and is linked to a PreCancelPresenter
 * through setPresenter and a PredictViewListener. Default arguments let callers omit the
 * wait-title, Anycar and isNum1 flags. The presenter base keeps a nullable params field.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import com.didi.component.core.IPresenter
import com.didi.component.core.f
import com.didi.component.core.j
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PreCancelPresenter

interface PredictInfoContract {

    interface View2 : j<Presenter> {

        fun showWaiting()
        fun beginCountDown(countTime: Int, isShowWaitTitle: Boolean = false)
        fun selectShowType(predictInfo: PredictManagerInfo?, isHasAnycar: Boolean = false, isNum1: Boolean = false)
        fun hideWaiting()
        fun showCancel()
        fun hideCancel()
        fun showDefaultCar()
        fun hideMoreCar()
        fun dismissPanel()
        fun setPredictViewListener(predictViewListener: PreCancelPresenter.PredictViewListener)
        fun setPresenter(presenter: PreCancelPresenter)
    }

    abstract class Presenter(context: f) : IPresenter<View2>(context) {
        protected var params: f? = null
    }
}
