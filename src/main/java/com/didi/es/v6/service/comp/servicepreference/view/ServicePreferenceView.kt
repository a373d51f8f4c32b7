/*
 * The view contract for the preference component: the presenter pushes tailored service data in
 * through setPreferenceData and reads callName and remark back on confirm.
 */
package com.didi.es.v6.service.comp.servicepreference.view

import com.didi.component.core.IView
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.v6.service.comp.servicepreference.presenter.CustomizedServicePresenter

interface ServicePreferenceView : IView<CustomizedServicePresenter> {
    fun showMessage(msg: String)
    fun setPreferenceData(info: TailorServiceResult.Data)

    val callName: String

    val remark: String
}
