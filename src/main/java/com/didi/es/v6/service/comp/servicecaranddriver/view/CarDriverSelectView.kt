/*
 * Declares what a car-and-driver selection view offers its presenter: filling the pager,
 * re-binding single pages by index, retry handling, and reading back the selected tab and the
 * auto-call check state.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.view

import com.didi.component.core.IView
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.v6.service.comp.servicecaranddriver.presenter.ServiceCarDriverPresenter

interface CarDriverSelectView : IView<ServiceCarDriverPresenter> {

    fun setViewPagerData(data: TailorServiceResult.ServiceInfo)

    fun bindPageData(i: Int, data: TailorServiceResult.ServiceInfo)

    fun retryPage(i: Int)

    fun refreshPage(i: Int)

    fun setRetryCallBack(callBack: () -> Unit)

    fun getSelectIndex(): Int

    fun showAutoCallContainer()

    fun getAutoCheck(): Boolean

}
