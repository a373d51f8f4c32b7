/*
 * Loads the workbench screen's data and turns the server response into one WorkDataBean, which it
 * publishes through workData. loadWorkData starts a coroutine that hands the request a fresh
 * WorkDataCallback. The outcome handlers record a DataStatus, and onFinish reads that status to
 * build the header, admin, shortcut, fee, help-center and bar sections. onFinish then publishes
 * the bean, posts a message count and logs a load event. Each request gets its own callback, so a
 * status never carries over from one load to the next.
 */
package com.didi.es.biz.common.home.v3.work.viewmodel

import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as ag
import androidx.lifecycle.viewModelScope

import com.didi.es.biz.common.api.UserApi
import com.didi.es.biz.common.api.UserApiProvider
import com.didi.es.biz.common.data.AppPreferences as BizComPreferences
import com.didi.es.biz.common.home.v3.msgdispatch.GlobalHomePush
import com.didi.es.biz.common.home.v3.work.constants.WorkbenchUrls
import com.didi.es.biz.common.home.v3.work.model.WorkDataBean
import com.didi.es.biz.common.home.v3.work.model.WorkDataEsBarBean
import com.didi.es.biz.common.home.v3.work.model.WorkDataHeaderBean
import com.didi.es.biz.common.home.v3.work.model.WorkDataModel
import com.didi.es.biz.common.home.v3.work.model.WorkDataQuickListBean
import com.didi.es.biz.common.home.v3.work.request.WorkDataRequest
import com.didi.es.biz.common.model.DataStatus
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.tracker.EventTracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkViewModel : ViewModel() {
    /**
     * Receives one WorkDataBean per finished request, including failed ones; its dataStatus tells
     * the observer which outcome occurred.
     */
    val workData = ag<WorkDataBean>()

    private val repository = WorkDataRequest()
    private val userService = UserApiProvider().provide()

    fun loadWorkData() {
        // The coroutine belongs to viewModelScope and runs on the Default dispatcher.
        viewModelScope.launch(Dispatchers.Default) {
            repository.fetchWorkData(WorkDataCallback(workData,userService))
        }
    }

    class WorkDataCallback(private val workLiveData : ag<WorkDataBean>,
                           private val userService: UserApi) : HttpCallback2<WorkDataModel>() {

        /**
         * Stays EMPTY unless an outcome handler runs before onFinish, and onFinish builds the
         * header only when it is SUCCESS.
         */
        var dataStatus =  DataStatus.EMPTY

        override fun onSuccess(model: WorkDataModel?) {
            dataStatus =  DataStatus.SUCCESS
        }

        override fun onFail(model: WorkDataModel?) {
            dataStatus =  DataStatus.FAIL
        }

        override fun onNoNetwork(model: WorkDataModel?) {
            dataStatus =  DataStatus.NO_NET_WORK
        }

        override fun onFinish(model: WorkDataModel?) {
            val workDataBean = WorkDataBean()
            // Starts at -1, and tip and bubble counts are added to it below.
            var wokeMessageCount = -1

            // The header appears only on success, and the stored company name is the fallback when
            // the response has no title.
            if (dataStatus == DataStatus.SUCCESS) {
                val workDataHeaderBean = WorkDataHeaderBean()
                val companyName = BizComPreferences.getInstance().companyName
                workDataHeaderBean.companyName = companyName
                if (model?.data?.title != null) {
                    workDataHeaderBean.companyName = model.data!!.title
                }
                workDataBean.workDataHeaderBean = workDataHeaderBean
            }
            // Handled whatever the status, as long as the model carries data.
            if (model?.data?.adminEntrance != null) {
                val workDataManagementBean = model.data!!.adminEntrance!!
                // The admin section is shown only when isAdmin is 1, and its schema is replaced by
                // the H5 form of the stored admin URL when one is saved.
                if(workDataManagementBean.isAdmin == 1){
                    val adminUrl = BizComPreferences.getInstance().adminUrl
                    if (adminUrl !=null) {
                        workDataManagementBean.schema = WorkbenchUrls.toH5Url(adminUrl)
                    }
                    workDataBean.workDataManagementBean = workDataManagementBean
                }
                val appPreferences = BizComPreferences.getInstance()
                // When the stored admin flag disagrees with the server's flag, the user profile is
                // requested again.
                if(appPreferences.isUserAdmin != (workDataManagementBean.isAdmin == 1)){
                    userService.getUserProfile(null, false)
                }
            }
            if (model?.data?.commonEntrance != null) {
                val workDataQuickListBean = WorkDataQuickListBean()
                workDataQuickListBean.list = model.data!!.commonEntrance
                workDataQuickListBean.list?.forEach {
                    // A tip count that fails to convert is printed and skipped, which leaves the
                    // sum unchanged.
                    try {
                        it.tipNum?.let { tipNum ->
                            wokeMessageCount+= tipNum.toInt()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                workDataBean.workDataQuickListBean = workDataQuickListBean
            }
            // The bar holds the same management and shortcut objects, so it exists only when at
            // least one of them does.
            if (workDataBean.workDataManagementBean != null || workDataBean.workDataQuickListBean != null) {
                workDataBean.workDataEsBarBean = WorkDataEsBarBean()
                workDataBean.workDataEsBarBean?.esBarTitle = model?.data?.subTitle
                workDataBean.workDataEsBarBean?.workDataManagementBean = workDataBean.workDataManagementBean
                workDataBean.workDataEsBarBean?.workDataQuickListBean = workDataBean.workDataQuickListBean
            }
            if (model?.data?.feeEntrance != null) {
                val feeEntrance = model.data!!.feeEntrance!!
                // Type code "2" selects the cost-control layout and adds its button bubble counts;
                // "1" selects the banner layout only when there are banners; any other code clears
                // both.
                if (TextUtils.equals("2", feeEntrance.typeCode)) {
                    workDataBean.workDataCostControlBean = feeEntrance
                    workDataBean.workDataCostControlBean?.circularButtons?.forEach {
                        try {
                            it.bubbleNum?.let { bubbleNum ->
                                wokeMessageCount+= bubbleNum.toInt()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                } else if (TextUtils.equals("1", feeEntrance.typeCode)) {
                    if (feeEntrance.banners.isNullOrEmpty()) {
                        workDataBean.workDataCostControlBean = null
                        workDataBean.workDataCostControlBannerBean = null
                    } else {
                        workDataBean.workDataCostControlBannerBean = feeEntrance
                    }
                } else {
                    workDataBean.workDataCostControlBean = null
                    workDataBean.workDataCostControlBannerBean = null
                }

            }
            if (model?.data?.instructEntrance != null) {
                workDataBean.workDataHelpCenterBean = model.data!!.instructEntrance
            }
            // The status is attached even when every section is empty, so observers can show a
            // failure or no-network state.
            workDataBean.dataStatus =dataStatus
            workLiveData.setValue(workDataBean)

            GlobalHomePush.instance.post("push_key_work_message_count", if (wokeMessageCount >= 0) 0 else wokeMessageCount)

            var adminStatus = "0"
            // The tracked identity comes from the stored flag, not from this response.
            if (BizComPreferences.getInstance().isUserAdmin) {
                adminStatus = "1"
            }
            // load_results is "0" for success and "1" for every other status, including EMPTY.
            if (dataStatus == DataStatus.SUCCESS) {
                EventTracker.trackEvent("es_esapp_workbench_en",
                        mapOf("load_results" to "0",
                                "identity" to adminStatus, "pub_es_uid" to BizComPreferences.getInstance().userId))
            } else {
                EventTracker.trackEvent("es_esapp_workbench_en",
                        mapOf("load_results" to "1",
                                "identity" to adminStatus, "pub_es_uid" to BizComPreferences.getInstance().userId))
            }
        }
    }
}
