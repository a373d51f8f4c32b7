/*
 * Loads tailored service choices (car levels or drivers, plus preference options) for one business
 * line, shows them, and saves the user's confirmed choice. When the presenter is added, onAdd
 * reads the bundle arguments, registers the view handlers and starts the load. A successful load
 * binds the data, publishes it, stores it in CarHailingFormStore and installs a confirm listener.
 * Confirming builds params from the default tab and index, posts the save, and on success records
 * productCategory in optionSetting and calls reloadData. buildSelectionParams sets productCategory
 * and the save callbacks read it, so params must be built before the save is sent.
 */
package com.didi.es.v6.service.comp.customservice

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.didi.component.core.PresenterGroup
import com.didi.es.biz.service.api.BannerService
import com.didi.es.biz.service.api.OrderApi
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didi.es.travel.core.estimate.response.tailor.TailorCarTypeModel
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.v6.store.CarHailingFormStore
import com.didi.es.v6.store.EstimateStoreHolder
import com.didi.pay.util.ThreadUtil
import com.didi.sdk.view.dialog.ProgressDialogFragment
import org.json.JSONArray
import org.json.JSONObject

class CustomizedServiceTopPresenter(val activity: Activity?, val context: Context?, arguments: Bundle?) : PresenterGroup<CustomizedServiceView>(context, arguments) {
    private var arguments: Bundle? = null
    val serviceApi: OrderApi = BannerService()

//    传入的参数
    private var requireLevel: Int? = null
    private var businessId: Int? = null
    private var estimateId: String? = null

    var extras = HashMap<String, Any?>()
    private var placeholderVoid: Void? = null
    /**
     * Set from the selected item in buildSelectionParams. It is reset to 0 on a failed save and
     * written to optionSetting on a successful one. It becomes null when no item was selected.
     */
    private var productCategory: Int? = 0//上次选择的产品线
    /**
     * Created lazily on the first showProgress and reused by every later show and dismiss.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override fun onAdd(bundle: Bundle?) {
        super.onAdd(bundle)
//        在添加Presenter时获取传入的参数
        requireLevel = bundle?.getInt("require_level")
        businessId = bundle?.getInt("business_id")
        estimateId = bundle?.getString("estimate_id")
        view.setOnReadyHandler { goBack() }
        // Retry re-runs the same request, so the error state can recover without re-adding the
        // presenter.
        view.setOnRetryHandler { loadTailorServices() }
        loadTailorServices()
    }

    private fun loadTailorServices() {
        val param = EstimateStoreHolder.getInstance().createBaseParams()
        param.addParam("tab_type", CarHailingFormStore.getInstance().tabType)
        param.addParam("main_estimate_id", this.estimateId)
        val isPreferenceOn = CarHailingFormStore.getInstance().optionSetting
//        当前业务线已有非0的设置时, 带上prefer_setting
        isPreferenceOn[businessId]?.let {
            if (it != 0) param.addParam("prefer_setting", 1)
        }

        serviceApi.tailorService().loadTailorService(param, object : HttpCallback2<TailorServiceResult>() {
            override fun onEmpty(result: TailorServiceResult?) {
                view.showEmpty()
                // Clears any earlier tailor data in the store when the response is empty.
                CarHailingFormStore.getInstance().setTailorServiceData(null)
            }

            override fun onError(result: TailorServiceResult?) {
                super.onError(result)
                view.showError()
            }

            override fun onSuccess(result: TailorServiceResult?) {
                // With null data the view is left in its loading state and no confirm listener is
                // installed.
                if (result?.data == null) return
                view.bindData(result.data)
                // The view's showError ends the loading state: the save button shows.
                view.showError()
                doPublish("event_customized_service_data_success", result.data)
                CarHailingFormStore.getInstance().setTailorServiceData(result.data)
                // The listener captures this response, so each successful load replaces what a
                // later confirm submits.
                view.setOnConfirmListener(object : CustomizedServiceView.ConfirmListener {
                    override fun onConfirm() {
                        showProgress()
                        doPublish("event_customized_service_confirm", result.data)
                        // The selection is built and posted 200 ms after the progress dialog is
                        // requested.
                        ThreadUtil.addMainThreadTaskDelay({
                            // Tab 0 uses defaultCarIndex; any other tab uses defaultDriverIndex.
                            // For example, tab 1 with driver index 2 submits driverList[2].
                            val tab = if (result.data?.defaultSelectTab == 0) result.data.defaultCarIndex else result.data.defaultDriverIndex
                            submitSelection(result.data, result.data.defaultSelectTab, tab)
                        }, 200)
                    }
                })
            }

            override fun onStart() {
                super.onStart()
                view.showLoading()
            }
        })
    }

    private fun submitSelection(serviceInfo: TailorServiceResult.ServiceInfo, selectedTab: Int, position: Int) {
        // Any exception while building, such as an index outside the list, dismisses the progress
        // dialog and skips the save.
        val params = try {
            buildSelectionParams(serviceInfo, selectedTab, position)
        } catch (e: Exception) {
            dismissProgress()
            return
        }
        serviceApi.tailorService().saveTailorService(params, object : HttpCallback2<BaseResult>() {
            override fun onFail(result: BaseResult) {
                super.onFail(result)
                this@CustomizedServiceTopPresenter.productCategory = 0
            }

            override fun onError(result: BaseResult) {
                super.onError(result)
                dismissProgress()
            }

            override fun onSuccess(result: BaseResult) {
                EsToastHelper.showShort("设置成功")
                val estimateStore = CarHailingFormStore.getInstance()
                // Stores the chosen product category for this business line. The next
                // loadTailorServices sends prefer_setting only if this value is non-zero.
                estimateStore.optionSetting.put(businessId, productCategory)
                doPublish("get_estimate")
                // reloadData only calls goBack, so the screen closes after the estimate refresh is
                // published.
                reloadData()
            }
        })
    }

    private fun buildSelectionParams(serviceInfo: TailorServiceResult.ServiceInfo, selectedTab: Int, position: Int): RequestParams {
        val params = RequestParams()
        val options = JSONObject()
        try {
            options.put("title", serviceInfo.preferInfo?.name)
            options.put("remark", serviceInfo.preferInfo?.remark)
            var selectedItem: TailorCarTypeModel? = null
            // The tab is stored before the lists are checked, so it is saved even when no item is
            // found.
            CarHailingFormStore.getInstance().setSelectTab(selectedTab)
            when (selectedTab) {
                0 -> {
                    // A null or empty list leaves selectedItem null, so no selection field is sent
                    // and productCategory becomes null.
                    if (!(serviceInfo.carList == null || serviceInfo.carList.isEmpty())) {
                        selectedItem = serviceInfo.carList[position]
                        options.put("selected_carlevels", selectedItem.requireLevel)
                        CarHailingFormStore.getInstance().setRequireLevel(selectedItem.requireLevel)
                        // Choosing a car clears the driver id, and choosing a driver sets require
                        // level to 0, so the store holds only one kind of choice.
                        CarHailingFormStore.getInstance().setDriverId("")
                    }
                }
                1 -> {
                    if (!(serviceInfo.driverList == null || serviceInfo.driverList.isEmpty())) {
                        selectedItem = serviceInfo.driverList!![position]
                        val selectedDriver = JSONObject()
                        val driverId = selectedItem.driverId
                        selectedDriver.put("id", driverId)
                        selectedDriver.put("text", serviceInfo.driverList!![position].introMsg)
                        options.put("selected_driver_id", selectedDriver)
                        CarHailingFormStore.getInstance().setRequireLevel(0)
                        CarHailingFormStore.getInstance().setDriverId(driverId)
                    }
                }
            }
            this.productCategory = selectedItem?.productCategory
            val esPreferOptions = JSONArray()
            // prefer_option is sent only when the preference list has entries.
            if (serviceInfo.preferInfo != null && serviceInfo.preferInfo.preferOptionList != null && !serviceInfo.preferInfo.preferOptionList.isEmpty()) {
                for (prefer in serviceInfo.preferInfo.preferOptionList) {
                    val esObj = JSONObject()
                    esObj.put("id", prefer.id)
                    esObj.put("is_selected", prefer.isSelect)
                    esObj.put("text", prefer.text)
                    esPreferOptions.put(esObj)
                }
                options.put("prefer_option", esPreferOptions)
            }
            params.addParam("options", options.toString())
            // business_id and require_level come from the bundle arguments, not from the selected
            // item.
            params.addParam("business_id", businessId)
            params.addParam("require_level", requireLevel)
        } catch (e: Exception) {
            // Rethrown so that submitSelection's catch dismisses the progress dialog.
            throw e
        }

        return params
    }

    override fun onRemove() {
        super.onRemove()
    }

    fun reloadData() {
        goBack()
    }

    fun showProgress() {
        // Without a context no dialog is shown, and dismissProgress then has nothing to dismiss.
        if (context == null) {
            return
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
            progressDialog!!.setContent(context.getString(R.string.loading_txt), false)
        }
        // Requires the context to be a FragmentActivity, because the cast needs its
        // supportFragmentManager.
        progressDialog!!.show((context as FragmentActivity).supportFragmentManager, "loading")
    }

    private fun dismissProgress() {
        // Does nothing if showProgress never created a dialog.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }


}
