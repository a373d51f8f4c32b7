/*
 * Declares the view and presenter pair for the cancel-text component. The view shows cancel text
 * and takes a PredictTitlePresenter click listener, and the presenter base keeps a nullable params
 * field.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import com.didi.component.core.IPresenter
import com.didi.component.core.f
import com.didi.component.core.j
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PredictTitlePresenter

interface CancelContract {

    interface View2 : j<Presenter> {
        fun setCancelText(cancelTxt: String?)

        fun setOnCancelBtnClickListener(listener: PredictTitlePresenter.OnCancelBtnClickListener)
    }

    abstract class Presenter(context: f) : IPresenter<View2>(context) {
        protected var params: f? = null
    }
}
