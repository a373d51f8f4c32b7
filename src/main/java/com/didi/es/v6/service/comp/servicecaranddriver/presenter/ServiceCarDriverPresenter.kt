/*
 * Presenter for a car-or-driver selection view that fetches the list for the active tab and pushes
 * the results into the view. On create it subscribes to two events and reads the estimate id and
 * business id from the bundle. It also installs a retry callback, which is the only caller of
 * submitRequest. The data event caches a ServiceInfo, and every request copies its result lists
 * back into that same object. The request callbacks move the view through refresh, retry and bind
 * for the tab index captured when the request started.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.presenter

import android.content.Context
import android.os.Bundle
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.biz.service.api.BannerService
import com.didi.es.biz.service.api.OrderApi
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult.ServiceInfo
import com.didi.es.v6.service.comp.servicecaranddriver.view.CarDriverSelectView
import com.didi.es.v6.store.CarHailingFormStore
import com.didi.es.v6.store.EstimateStoreHolder

class ServiceCarDriverPresenter(private val context: Context) : IPresenter<CarDriverSelectView>(context) {

    private val httpService: OrderApi = BannerService()

    /**
     * Caches the delivered ServiceInfo so a later retry has an object to fill; until this fires,
     * submitRequest does nothing.
     */
    private val eventListener: BaseEventPublisher.EventListener<ServiceInfo> = object : BaseEventPublisher.EventListener<ServiceInfo> {
        override fun onEvent(string: String?, serviceInfo: ServiceInfo) {
            data = serviceInfo
            boundView.setViewPagerData(serviceInfo)
        }
    }

    // The confirm event is subscribed to, but needs no handling here
    private val confirmEventListener: BaseEventPublisher.EventListener<ServiceInfo> = object : BaseEventPublisher.EventListener<ServiceInfo> {
        override fun onEvent(string: String?, serviceInfo: ServiceInfo?) {
        }
    }

    /**
     * Shared with the view: submitRequest writes the fetched car or driver list into this same
     * object before binding it.
     */
    private var data: ServiceInfo? = null
    private var estimateId: String? = null
    private var bId: Int? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        this.subscribe("event_customized_service_data_success", eventListener)
        this.subscribe("event_customized_service_confirm", confirmEventListener)

        this.estimateId = bundle?.getString("estimate_id")
        // Bundle.getInt returns 0 when the key is absent, so bId is null only when there is no
        // bundle at all.
        this.bId = bundle?.getInt("business_id")
        // Every request in this class starts here, when the view's retry action is triggered.
        boundView.setRetryCallBack { submitRequest() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same keys and listener instances as onCreate so both subscriptions are removed.
        unsubscribe("event_customized_service_data_success", eventListener)
        unsubscribe("event_customized_service_confirm", confirmEventListener)
    }

    fun getAppContext(): Context {
        return context
    }

    fun getHttpService(): OrderApi {
        return httpService
    }

    private fun submitRequest() {
        val serviceInfo = this.data
        if (serviceInfo != null) {
            // Read once and captured by all callbacks, so the response is applied to the tab that
            // requested it even if the selection changes meanwhile.
            val selectIndex: Int = boundView.getSelectIndex()
            val createParams = EstimateStoreHolder.EstimateStore.getInstance().createParams()
            createParams.put("tab_type", selectIndex.toString())
            createParams.put("main_estimate_id", estimateId)
            val preferSetting = CarHailingFormStore.getInstance().getPreferMap().get(bId)

            // Any non-zero preference collapses to flag 1, e.g. 2 sends 1; a missing or zero value
            // omits the key entirely.
            if (preferSetting != null && preferSetting != 0) {
                createParams.put("prefer_setting", 1)
            }

            this.httpService.getRequestService().request(createParams, object : HttpCallback2<TailorServiceResult>() {
                override fun onSuccess(result: TailorServiceResult?) {
                    val resultData = result?.data
                    if (resultData != null) {
                        CarHailingFormStore.getInstance().setServiceInfo(resultData)
                        // Index 0 is the car tab and every other index is the driver tab, so only
                        // one list is replaced per response.
                        if (selectIndex == 0) {
                            serviceInfo.carList =
                                resultData.carList
                        } else {
                            serviceInfo.driverList =
                                resultData.driverList
                            val driverList = serviceInfo.driverList
                            // The auto-call container is shown only when the driver response
                            // actually contains drivers.
                            if (driverList != null && driverList.isNotEmpty()) {
                                boundView.showAutoCallContainer()
                            }
                        }
                    }
                }

                override fun onError(result: TailorServiceResult?) {
                    // On failure the form store's service info is cleared, so no stale result
                    // stays there.
                    boundView.retryPage(selectIndex)
                    CarHailingFormStore.getInstance().setServiceInfo(null)
                }

                override fun onFinish(result: TailorServiceResult?) {
                    super.onFinish(result)
                    // Binds whatever lists serviceInfo currently holds; after an error these are
                    // the lists from before the request.
                    boundView.bindPageData(selectIndex, serviceInfo)
                }

                override fun onStart() {
                    super.onStart()
                    // Puts the captured tab into its refreshing state before any response arrives.
                    boundView.refreshPage(selectIndex)
                }
            })
        }
    }
}
