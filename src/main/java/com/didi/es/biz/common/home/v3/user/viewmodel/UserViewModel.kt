/*
 * Backs a user home screen. Each load or action method launches on the main dispatcher and hands a
 * request to UserHomeApi with a callback. That callback writes the response into one of five
 * LiveData holders exposed through getters; for the home-page center it instead passes a flattened
 * list to a caller lambda. Most callbacks show LoadingDialog in onStart and dismiss it in
 * onFinish. UserDataCallback turns the raw UserDataModel into a UserDataBean of header, service
 * card, menu rows and footer, stamps it with a DataStatus, and never replaces an earlier
 * successful bean with an unsuccessful one.
 */
package com.didi.es.biz.common.home.v3.user.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.didi.es.biz.common.data.AppPreferences
import com.didi.es.biz.common.home.v3.JumpRouter
import com.didi.es.biz.common.home.v3.JumpTarget
import com.didi.es.biz.common.home.v3.user.api.UserHomeApi
import com.didi.es.biz.common.home.v3.user.model.AutomationModel
import com.didi.es.biz.common.home.v3.user.model.UserDataBean
import com.didi.es.biz.common.home.v3.user.model.UserDataFooterBean
import com.didi.es.biz.common.home.v3.user.model.UserDataItemListBean
import com.didi.es.biz.common.home.v3.user.model.UserDataModel
import com.didi.es.biz.common.home.v3.user.model.UserDataServiceBean
import com.didi.es.biz.common.home.v3.user.model.UserHomePageCenterModel
import com.didi.es.biz.common.home.v3.user.model.VoiceCancelDataModel
import com.didi.es.biz.common.home.v3.user.model.VoiceDataModel
import com.didi.es.biz.common.home.v3.user.ui.widget.ItemRelativeLayout
import com.didi.es.biz.common.model.DataStatus
import com.didi.es.biz.common.model.ItemRelativeLayoutBean
import com.didi.es.fw.ui.dialog.LoadingDialog
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.callback.ThingListener
import com.didi.es.psngr.esbase.track.EventTracker
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.didi.es.psngr.esbase.util.AppInfoUtil
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.ResourceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserViewModel : ViewModel() {

    /**
     * Holds the latest UserDataBean; UserDataCallback reads its current value before deciding
     * whether to overwrite it.
     */
    private val userDataLiveData = MutableLiveData<UserDataBean>()
    private val userRepository : UserHomeApi
    private val voiceDataLiveData = MutableLiveData<VoiceDataModel>()
    private val voiceCancelLiveData = MutableLiveData<VoiceCancelDataModel>()
    /**
     * Kept apart from voiceCancelLiveData so the two cancel requests, which share the
     * VoiceCancelCallback type, reach different observers.
     */
    private val voiceCancelSecondLiveData = MutableLiveData<VoiceCancelDataModel>()

    /**
     * Nullable to match AutomationCallback's parameter, although that callback only ever posts
     * non-null models.
     */
    private val automationLiveData = MutableLiveData<AutomationModel?>()

    init {
        userRepository = UserHomeApi()
    }

    /**
     * The getters return the mutable holders themselves, so observers can also set values on them.
     */
    fun getUserData():MutableLiveData<UserDataBean>{
        return userDataLiveData
    }

    fun getVoiceData() : MutableLiveData<VoiceDataModel>{
        return voiceDataLiveData;
    }

    fun getVoiceCancelData():MutableLiveData<VoiceCancelDataModel>{
        return voiceCancelLiveData;
    }

    fun getVoiceCancelSecondData():MutableLiveData<VoiceCancelDataModel>{
        return voiceCancelSecondLiveData
    }

    fun getAutomationData(): MutableLiveData<AutomationModel?>{
        return automationLiveData;
    }

    /**
     * Each call builds a fresh UserDataCallback, so its dataStatus starts at EMPTY for every
     * request.
     */
    fun loadUserData() {
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchUserData(UserDataCallback(userDataLiveData))
        }
    }

    fun loadVoiceData(){
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchVoiceData(VoiceDataCallback(voiceDataLiveData))
        }
    }



    fun cancelVoice(){
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchVoiceCancelData(VoiceCancelCallback(voiceCancelLiveData))
        }
    }

    /**
     * Uses fetchVoiceCancelStatus rather than fetchVoiceCancelData, and publishes into the second
     * cancel holder.
     */
    fun cancelSecondVoice(){
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchVoiceCancelStatus(VoiceCancelCallback(voiceCancelSecondLiveData))
        }
    }

    /**
     * Does not reload automationLiveData afterwards, unlike switchAutomation, so observers keep
     * the old automation state.
     */
    fun closeAutomation(){
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchBaseResult(object : HttpCallback2<BaseResult>() {
                override fun onStart() {
                    LoadingDialog.show()
                    super.onStart()
                }

                // All outcomes are reported here, since onSuccess is empty: a successful result
                // shows its errmsg as a normal toast, and anything else shows an error toast with
                // errmsg, or with null when there is no result.
                override fun onFinish(result: BaseResult?) {
                    LoadingDialog.dismiss()
                    if (result != null && result.isSuccess) {
                        EsToastHelper.showText(result.errmsg)
                    } else {
                        EsToastHelper.showErrorText(if (result != null) result.errmsg else null)
                    }
                }

                override fun onSuccess(result: BaseResult?) {
                }
            })
        }
    }

    /**
     * A successful switch always reloads automation so automationLiveData reflects the new state,
     * but the success toast appears only when flag equals "101".
     */
    fun switchAutomation(flag:String,tag:String){
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.updateFlagTag(flag,tag,object : HttpCallback2<BaseResult>(){
                override fun onStart() {
                    LoadingDialog.show()
                    super.onStart()
                }

                override fun onNoNetwork(result: BaseResult?) {
                    super.onNoNetwork(result)
                    // This close-fail toast is shown for any flag value, not only "101".
                    EsToastHelper.showTextRes(R.string.es_app_automation_toast_close_fail)
                }

                override fun onFinish(result: BaseResult?) {
                    LoadingDialog.dismiss()
                    super.onFinish(result)
                }

                override fun onSuccess(result: BaseResult?) {
                    if(result != null && result.isSuccess){
                        if(TextUtils.equals("101",flag)){
                            EsToastHelper.showTextRes(R.string.es_app_automation_toast_close_success)
                        }
                        loadAutomation()
                    }
                }

            })
        }

    }

    fun loadAutomation(){
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchAutomation(AutomationCallback(automationLiveData))
        }

    }

    /**
     * Flattens the response's nested item groups into one list and marks the first item of each
     * group. For example, groups [[a,b],[],[c]] give [a, b, c], with a and c having first = true.
     * Null or empty data yields an empty list.
     */
    fun loadHomePage(callBack: (ArrayList<UserHomePageCenterModel.HomePageItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            userRepository.fetchUserHomePageCenter(object : HttpCallback2<UserHomePageCenterModel>() {
                override fun onStart() {
                    LoadingDialog.show();
                }

                override fun onFinish(model: UserHomePageCenterModel?) {
                    LoadingDialog.dismiss();

                }

                override fun onSuccess(model: UserHomePageCenterModel?) {
                    val source = model?.data
                    val result = ArrayList<UserHomePageCenterModel.HomePageItem>()
                    if (source.isNullOrEmpty()) {
                        callBack(result)
                        return
                    }
                    // Empty groups are skipped, so they produce no row and no first marker. Note
                    // that first is set on the response's own item objects.
                    source.forEach {
                        if (it.isNotEmpty()) {
                            it[0].first = true
                            result.addAll(it)
                        }
                    }
                    callBack(result)
                }
            })
        }
    }

    /**
     * Posts only non-null models, so a null response leaves the previous voice data in place.
     */
    class VoiceDataCallback(private val liveData: MutableLiveData<VoiceDataModel>) :
        HttpCallback2<VoiceDataModel>() {

        override fun onStart() {
            LoadingDialog.show();
            super.onStart()
        }

        override fun onFinish(model: VoiceDataModel?) {
            LoadingDialog.dismiss();
            super.onFinish(model)
        }

        override fun onSuccess(model: VoiceDataModel?) {
            if(model != null){
                liveData.value = model
            }
        }
    }

    /**
     * Unlike the other callbacks, shows no loading dialog, so cancel requests run without blocking
     * the screen.
     */
    class VoiceCancelCallback(private val liveData: MutableLiveData<VoiceCancelDataModel>) :
        HttpCallback2<VoiceCancelDataModel>() {
        override fun onSuccess(model: VoiceCancelDataModel?) {
            if(model != null){
                liveData.value = model
            }
        }
    }

    class AutomationCallback(private val liveData: MutableLiveData<AutomationModel?>) :
        HttpCallback2<AutomationModel>() {
        override fun onStart() {
            LoadingDialog.show();
            super.onStart()
        }

        override fun onFinish(model: AutomationModel?) {
            LoadingDialog.dismiss();
            super.onFinish(model)
        }

        override fun onSuccess(model: AutomationModel?) {
            if(model != null){
                liveData.value = model
            }
        }
    }


    /**
     * Built once per loadUserData call; its status fields and interceptor belong to that single
     * request.
     */
    class UserDataCallback(private val userLiveData: MutableLiveData<UserDataBean>) :
        HttpCallback2<UserDataModel>() {

        /**
         * Set by onSuccess, onNoNetwork or onFail and read in onFinish. The status stamped on the
         * bean therefore depends on one of those having run before onFinish; otherwise it stays
         * EMPTY.
         */
        var dataStatus = DataStatus.EMPTY

        /**
         * Records load_results "0" and sets the status only; the bean itself is built in onFinish.
         */
        override fun onSuccess(result: UserDataModel?) {
            dataStatus =DataStatus.SUCCESS;
            EventTracker.trackEvent(
                "es_esapp_mycenter_en", mapOf(
                    "load_results" to "0",
                    "pub_es_uid" to AppPreferences.getInstance2().userId
                )
            )
        }

        override fun onNoNetwork(model: UserDataModel?) {
            super.onNoNetwork(model)
            dataStatus = DataStatus.NO_NET_WORK
            EventTracker.trackEvent(
                "es_esapp_mycenter_en", mapOf(
                    "load_results" to "1",
                    "pub_es_uid" to AppPreferences.getInstance2().userId
                )
            )
        }

        override fun onFail(model: UserDataModel?) {
            super.onFail(model)
            dataStatus = DataStatus.FAIL
            EventTracker.trackEvent(
                "es_esapp_mycenter_en", mapOf(
                    "load_results" to "1",
                    "pub_es_uid" to AppPreferences.getInstance2().userId
                )
            )
        }

        /**
         * A response marked successful but with null data is downgraded to FAIL. Any other status
         * is kept, and the bean is sent out with no sections filled.
         */
        override fun onFinish(model: UserDataModel?) {
            super.onFinish(model)
            val result =  UserDataBean()
            if (model?.data == null) {
                if (dataStatus == DataStatus.SUCCESS) {
                    dataStatus = DataStatus.FAIL
                }
            } else {
                model.data?.apply {
                    result.headerBean = userinfo
                    // The result of buildServiceBean also decides the layout: a null service card
                    // makes the first menu row take a white top gap.
                    result.serviceBean = this@UserDataCallback.buildServiceBean(vipConfig)
                    val  listBean = UserDataItemListBean()
                    // isFirst is true for a group only when rows already exist, so only later
                    // groups start with a gray gap. For groups [[A,B],[C]]: A gets false, B gets
                    // false, C gets true.
                    for (items in menuItems.orEmpty()) {
                        var isFirst = listBean.list.isNotEmpty()
                        for (it in items) {
                            addMenuItem(listBean.list, it, result.serviceBean == null, isFirst)
                            isFirst = false
                        }
                    }
                    result.itemListBean = listBean
                    result.footerBean = UserDataFooterBean().apply {
                        title = ResourceUtil.getString(R.string.legal_provisions)
                    }
                }
            }
            result.dataStatus = dataStatus
            // Keep an earlier successful result unless this one succeeded as well.
            userLiveData.value?.run {
                if (userLiveData.value!!.dataStatus != DataStatus.SUCCESS) {
                    userLiveData.value = result
                } else {
                    if (this@UserDataCallback.dataStatus == DataStatus.SUCCESS)
                        userLiveData.value = result
                }
            } ?: kotlin.run {
                userLiveData.value = result

            }

        }

        // Clears the wallet entry's right text and tips before routing the click.
        val interceptor = object : ThingListener { override fun <T> doThing(it: T?): T? {
            // Saves the click time first. Later rebuilds then blank the wallet text and tips
            // through buildRightText and buildRightRedTips while isWalletClickedRecently holds,
            // matching the in-place clearing below.
            AppPreferences.getInstance2().saveLastClickWalletTime();
            if(it is JumpTarget){
                if(it.resolved is ItemRelativeLayout){
                    val resolved = it.resolved as ItemRelativeLayout
                    resolved.setRightText("")
                    resolved.rightTextRedTips = ""


                }
            }
            // Routing happens for any value, including ones that are not JumpTarget. The method
            // always returns null.
            JumpRouter.dispatch(it)
            return null
        } }
        /**
         * Returns null when there is no config or its url is empty. Otherwise it mutates the given
         * config in place, setting clickObj to a scheme JumpTarget that embeds the url as a query
         * value.
         */
        private fun buildServiceBean(vipConfig: UserDataServiceBean?): UserDataServiceBean? {
            if (vipConfig == null || TextUtils.isEmpty(vipConfig.url)) {
                return null
            }
            vipConfig.clickObj = JumpTarget(
                "scheme", mutableMapOf(
                    "scheme" to "esapp://native?target=EsFusionWebActivity&url=${vipConfig.url}",
                    "common_params" to true
                )
            )
            return vipConfig
        }

        private fun addMenuItem(
            it: MutableList<ItemRelativeLayoutBean>,
            item: UserDataModel.MenuItem,
            isServiceEmpty: Boolean,
            isFirst: Boolean
        ) {
            it.add(ItemRelativeLayoutBean().apply {
                leftImageResource = getIconResource(item.type);
                leftText = item.displayName;
                leftImageUrl = item.iconUrl;
                clickObj = buildClickObj(item);
                clickListener = getClickListener(item.type);
                rightImageUrl = item.extraInfo?.icon;
                rightText = buildRightText(item);
                rightTextRedTips = buildRightRedTips(item);

                // Only the very first row overall, and only when there is no service card, gets a
                // white 12dp gap. Rows that start a later group get a gray 12dp gap, and all other
                // rows keep the bean's defaults.
                if(it.isEmpty() && isServiceEmpty){
                    topMarginColor = ResourceUtil.getColor(R.color.white_FFFFFF)
                    topMarginHeight = DimenUtil2.dp(12)
                }else{
                    if(isFirst){
                        topMarginColor = ResourceUtil.getColor(R.color.gray_F3F4F5)
                        topMarginHeight = DimenUtil2.dp(12)
                    }
                }
                eventId = "es_esapp_mycenter_list_entrance_ck"
                if (!TextUtils.isEmpty(item.type)) {
                    // eventAttr stays unset for rows with a null or empty type, so their click
                    // events carry no entrance_id.
                    eventAttr = mapOf("entrance_id" to item.type!!)
                }
            })
        }

        /**
         * Chooses route params by type. Customer service adds a title and common_params, and
         * service_agreement adds custom_params with the app's version name. Every other type
         * passes only the scheme, which may be null.
         */
        private fun buildClickObj(item: UserDataModel.MenuItem) =
            JumpTarget("scheme", when {
                TextUtils.equals(VIP_CUSTOMER_SERVICE, item.type) -> {
                    mutableMapOf(
                        "scheme" to item.schema,
                        "title" to "客服中心",
                        "common_params" to true
                    )
                }
                TextUtils.equals("service_agreement", item.type) -> {
                    mutableMapOf(
                        "scheme" to item.schema,
                        "custom_params" to "appversion=" + AppInfoUtil.getVersionName(
                            ActivityTracker.getInstance().application
                        )
                    )
                }
                else -> mapOf(
                    "scheme" to item.schema
                )
            })


        /**
         * Wallet rows lose their right text while isWalletClickedRecently is true. Every other
         * type shows extraInfo text, or null when extraInfo is absent.
         */
        private fun buildRightText(item: UserDataModel.MenuItem): String? = if (item.type == MY_WALLET) {
            if (AppPreferences.getInstance2().isWalletClickedRecently) {
                ""
            } else {
                item.extraInfo?.text
            }
        } else {
            item.extraInfo?.text
        }

        /**
         * Same rule as buildRightText, but applied to extraInfo color, which the row uses as its
         * red tips value.
         */
        private fun buildRightRedTips(item: UserDataModel.MenuItem): String? = if (item.type == MY_WALLET) {
            if (AppPreferences.getInstance2().isWalletClickedRecently) {
                ""
            } else {
                item.extraInfo?.color
            }
        } else {
            item.extraInfo?.color
        }

        /**
         * Only wallet rows go through the interceptor. All others use JumpRouter directly as their
         * ThingListener.
         */
        private fun getClickListener(type: String?): ThingListener? = if (type == MY_WALLET) {
            interceptor
        } else {
            JumpRouter
        }

        /**
         * Returns 0 for a null or unlisted type. The row still gets leftImageUrl from the item.
         */
        private fun getIconResource(type: String?): Int = when (type) {
            ORDER_LIST -> R.drawable.module_user_icon_order
            MY_WALLET -> R.drawable.module_user_icon_wallet
            VOUCHER_LIST -> R.drawable.module_user_icon_car_coupons
            SECURITY_CENTER -> R.drawable.module_user_icon_safe
            INSTITUTION_EXPLAIN -> R.drawable.module_user_icon_permission_explain
            VIP_CUSTOMER_SERVICE -> R.drawable.module_user_icon_vip_service
            RECOMMEND_AWARD -> R.drawable.module_user_icon_recommend
            SETTING_MENU -> R.drawable.module_user_icon_setting
            else -> 0
        }
    }



    /**
     * Type strings compared against MenuItem.type to choose the icon, click target, listener and
     * wallet-specific text handling.
     */
    companion object {
        //订单
        const val ORDER_LIST: String = "order_list"

        //我的钱包
        const val MY_WALLET: String = "my_wallet"

        //用车券
        const val VOUCHER_LIST: String = "voucher_list"

        //安全中心
        const val SECURITY_CENTER: String = "security_center"

        //授权说明
        const val INSTITUTION_EXPLAIN: String = "institution_explain"

        //服务中心
        const val VIP_CUSTOMER_SERVICE: String = "vip_customer_service"

        //推荐奖励
        const val RECOMMEND_AWARD: String = "recommend_award"

        //设置中心
        const val SETTING_MENU: String = "setting_menu"
    }
}
