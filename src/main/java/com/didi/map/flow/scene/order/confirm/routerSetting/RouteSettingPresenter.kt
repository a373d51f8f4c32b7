/*
 * Loads and changes a passenger's route preference on a server, caches it in preferConf, and
 * drives a settings dialog and a loading dialog around those calls. fetchPreferConf and
 * onBubbleClick fill the cache with a Select request, and onBubbleClick then opens the dialog. The
 * dialog calls selectPreferType, which sends an Update, replaces the cache, tells the listener and
 * refreshes the route. Each path sends a tracking event that carries the current bubble id and
 * flag. Every network call is handed to NetRequest.execute as a request lambda, a result lambda
 * and an error lambda.
 */
package com.didi.map.flow.scene.order.confirm.routerSetting

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.map.flow.R
import com.didi.map.hawaii.NetUtil
import com.didi.map.flow.net.NetConfig2
import com.didi.map.flow.net.NetRequest
import com.didi.map.flow.scene.user.SceneUserInfo
import com.didi.map.flow.scene.order.confirm.ConfirmInfo
import com.didi.map.flow.utils.FlowUtils
import com.didi.map.flow.utils.MapConstants
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.sdk.proto.passenger.RequestType
import com.didi.map.sdk.proto.passenger.RouteCtrlActType
import com.didi.map.sdk.proto.passenger.UserPreferConf
import com.didi.map.sdk.proto.passenger.UserRouteControlReq
import com.didi.map.sdk.proto.passenger.UserRouteControlRes
import com.didi.map.sdk.proto.passenger.UserRouteCtrl
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.squareup.wire.Wire
import java.lang.ref.WeakReference

/**
 * The context is cast to FragmentActivity whenever a dialog is shown, so it must be one by then.
 * getBubbleId is called again at every tracking event, so each event carries its current value.
 */
class RouteSettingPresenter(context: Context, user: SceneUserInfo, getBubbleId: () -> String, refreshRouteFunction: () -> Unit) {
    val context: Context
    /**
     * Null until a Select succeeds, then replaced by each successful Update result. Only this
     * class can assign it.
     */
    var preferConf: UserPreferConf? = null
        private set
    val user: SceneUserInfo
    /**
     * Passed as the status argument of tracking events on failure paths. Success paths pass
     * preferTypeOn (1), and reselecting the current type passes preferTypeOff (2).
     */
    private val lastPreferType: Int = 0
    private val defaultPreferType = 0
    /**
     * Held weakly, so the fragments are not kept alive by the presenter. A new one is made when
     * the reference is empty or cleared.
     */
    private var routeSettingDialogRef: WeakReference<RouteSettingDialogFragment>? = null
    private var progressDialogRef: WeakReference<ProgressDialogFragment>? = null
    private val getBubbleId: () -> String
    private val refreshRouteFunction: () -> Unit
    /**
     * Passed unchanged into every tracking call. Callers set it.
     */
    var flag = false
    private var preferChangeListener: ((Boolean) -> Unit)? = null
    private val preferTypeOn: Int = 1
    private val preferTypeOff: Int = 2

    init {
        this.context = context
        this.user = user
        this.getBubbleId = getBubbleId
        this.refreshRouteFunction = refreshRouteFunction
    }

    /*
     * 气泡可点击时添加Omega埋点
     */
    fun fetchPreferConf(callBack: ((isSucceed: Boolean) -> Unit)?) {
        // A cached config answers at once: no request is sent and no tracking event fires.
        if (preferConf != null) {
            callBack?.invoke(true)
            return
        }
        NetRequest.execute(
                { requestSelect(user) },
                { res ->
                    if (null == res.ret || 0 != res.ret) {
                        callBack?.invoke(false)
                        val bubbleId: String = getBubbleId.invoke()
                        MapFlowOmegaUtils.trackBubblePreferEnterShow(bubbleId, lastPreferType, defaultPreferType, flag)
                    } else {
                        preferConf = res.preferConf
                        callBack?.invoke(true)
                        val bubbleId: String = getBubbleId.invoke()
                        // Reports status 1 with the type that is selected in the new config.
                        MapFlowOmegaUtils.trackBubblePreferEnterShow(bubbleId, preferTypeOn, getCurrentPreferType(), flag)
                    }
                },
                { throwable ->
                    callBack?.invoke(false)
                    val bubbleId: String = getBubbleId.invoke()
                    MapFlowOmegaUtils.trackBubblePreferEnterShow(bubbleId, lastPreferType, defaultPreferType, flag)
                }
        )
    }

    /*
     * 气泡点击
     */
    fun onBubbleClick(callBack: ((showDialog: Boolean) -> Unit)?) {
        // 埋点;
        val bubbleId: String = getBubbleId.invoke()
        // The click is tracked first, whether or not the config is already loaded.
        MapFlowOmegaUtils.trackBubblePreferEnterClick(bubbleId, flag)
        if (preferConf != null) {
            val bubbleId: String = getBubbleId.invoke()
            MapFlowOmegaUtils.trackBubblePreferPopShow(bubbleId, getCurrentPreferType(), flag)
            showRouteSettingDialog()
            callBack?.invoke(true)
            return
        }
        // The loading dialog is shown only on a cache miss. Both the result and error callbacks
        // dismiss it.
        showProgress()
        NetRequest.execute(
                { requestSelect(user) },
                { res ->
                    dismissProgress()
                    if (null == res.ret || 0 != res.ret) {
                        // The server's toastMsg is preferred. When it is null or empty, the local
                        // load-error string is shown.
                        if (TextUtils.isEmpty(res.preferConf?.toastMsg)) {
                            ToastHelper.showShortError(context, R.string.route_setting_load_error)
                        } else {
                            ToastHelper.showShortError(context, res.preferConf?.toastMsg)
                        }
                    } else {
                        preferConf = res.preferConf
                        val bubbleId: String = getBubbleId.invoke()
                        MapFlowOmegaUtils.trackBubblePreferPopShow(bubbleId, getCurrentPreferType(), flag)
                        showRouteSettingDialog()
                        // callBack is invoked only here and on a cache hit. Failures show a toast
                        // and never call it.
                        callBack?.invoke(true)
                    }
                },
                { throwable ->
                    dismissProgress()
                    ToastHelper.showShortError(context, R.string.route_setting_load_error)
                }
        )
    }

    fun selectPreferType(preferType: Int) {
        // 相同的类型，只提示并不处理;
        if (checkAlreadySelected(preferType)) {
            val bubbleId: String = getBubbleId.invoke()
            MapFlowOmegaUtils.trackBubblePreferPopClick(bubbleId, preferTypeOff, preferType, preferType, flag)
            return
        }
        showProgress()
        NetRequest.execute(
                { requestUpdate(user, preferType) },
                { res ->
                    dismissProgress()
                    if (null == res.ret || 0 != res.ret) {
                        if (TextUtils.isEmpty(res.preferConf?.toastMsg)) {
                            ToastHelper.showShortError(context, R.string.route_setting_load_error)
                        } else {
                            ToastHelper.showShortError(context, res.preferConf?.toastMsg)
                        }
                        val bubbleId: String = getBubbleId.invoke()
                        // Reports the requested type beside the type still selected in the
                        // unchanged cache. For example, a failed change from 1 to 3 reports 3 and
                        // 1.
                        MapFlowOmegaUtils.trackBubblePreferPopClick(bubbleId, lastPreferType, preferType, getCurrentPreferType(), flag)
                    } else {
                        // The cache is replaced before getCurrentPreferType runs, so tracking
                        // reports the new selection. The listener then gets true before the route
                        // refresh.
                        preferConf = res.preferConf
                        ToastHelper.showShortCompleted(context, res.preferConf.toastMsg)
                        val bubbleId: String = getBubbleId.invoke()
                        MapFlowOmegaUtils.trackBubblePreferPopClick(bubbleId, preferTypeOn, preferType, getCurrentPreferType(), flag)
                        preferChangeListener?.invoke(true)
                        refreshRouteFunction.invoke()
                    }
                },
                { throwable ->
                    dismissProgress()
                    // A thrown error uses a separate network-error string, not the server's
                    // message.
                    ToastHelper.showShortError(context, R.string.route_setting_net_load_error)
                    val bubbleId: String = getBubbleId.invoke()
                    MapFlowOmegaUtils.trackBubblePreferPopClick(bubbleId, lastPreferType, preferType, getCurrentPreferType(), flag)
                }
        )
    }

    /**
     * Returns true only for an entry that has the requested type and is also selected, and it
     * shows that entry's name in a toast. If the matching entry is not selected, the method
     * returns false and the update goes ahead.
     */
    private fun checkAlreadySelected(type: Int): Boolean {
        for (pe in preferConf!!.preferList) {
            if (null != pe.type && pe.type == type) {
                // 当前选中返回true;
                if (pe.isSelected) {
                    val msg: String = String.format(context.resources.getString(R.string.route_setting_select_now), pe.name)
                    ToastHelper.showShortInfo(context, msg)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the type of the first selected entry. If nothing is selected or no config is loaded,
     * it returns 0. For example, entries [1 unselected, 2 selected] give 2.
     */
    private fun getCurrentPreferType(): Int {
        preferConf?.let { conf ->
            for (pe in conf.preferList) {
                if (pe.isSelected) {
                    return pe.type
                }
            }
        }
        return defaultPreferType
    }

    /**
     * Scans the list like getCurrentPreferType, but returns the name. It falls back to the
     * default-preference string.
     */
    private fun getSelectedPreferName(): String {
        preferConf?.let { conf ->
            for (pe in conf.preferList) {
                if (pe.isSelected) {
                    return pe.name
                }
            }
        }
        return context.resources.getString(R.string.route_setting_default_prefer)
    }

    /**
     * With a non-empty tip, showing is set to true and the tip becomes the subtitle. Otherwise
     * ConfirmInfo keeps its own values for both. The message shows the selected name only when
     * isPerferOn is true.
     */
    fun buildPreferInfo(isPerferOn: Boolean, tip: String): ConfirmInfo {
        val info: ConfirmInfo = ConfirmInfo()
        if (!TextUtils.isEmpty(tip)) {
            info.showing = true
            info.subtitle = tip
        }
        if (isPerferOn) {
            info.message = getSelectedPreferName()
        } else {
            info.message = context.resources.getString(R.string.route_setting_default_prefer)
        }
        return info
    }

    /**
     * Reuses the live fragment and shows it only when it is not visible already, so a second click
     * does not add it twice. The presenter is attached before show.
     */
    private fun showRouteSettingDialog() {
        if (routeSettingDialogRef?.get() == null) {
            routeSettingDialogRef = WeakReference(RouteSettingDialogFragment())
        }
        routeSettingDialogRef?.get()?.let {
            if (!it.isVisible) {
                it.setPresenter(this)
                it.show((context as FragmentActivity).supportFragmentManager, null)
            }
        }
    }

    /**
     * Told after the passenger's pick is kept: the preference shown on the page is the picked one.
     */
    fun setPreferChangeListener(listener: ((Boolean) -> Unit)?) {
        preferChangeListener = listener
    }

    /**
     * Also closes any loading dialog, so neither dialog is left open.
     */
    fun dismissRouteSettingDialog() {
        dismissProgress()
        routeSettingDialogRef?.get()?.let {
            if (!it.isHidden) {
                it.dismiss()
            }
        }
    }

    /**
     * Shown only when not already visible, with the loading text set each time it is shown.
     */
    private fun showProgress() {
        if (progressDialogRef?.get() == null) {
            progressDialogRef = WeakReference(ProgressDialogFragment())
        }
        progressDialogRef?.get()?.let {
            if (!it.isVisible) {
                val loading: String = context.resources.getString(R.string.route_setting_loading)
                it.setContent(loading, true)
                it.show((context as FragmentActivity).supportFragmentManager, null)
            }
        }
    }

    private fun dismissProgress() {
        progressDialogRef?.get()?.let {
            if (!it.isHidden) {
                it.dismiss()
            }
        }
    }

    /**
     * Builds a Select request for the user-preference type with the user's token. It lazily
     * initialises NetUtil, posts the encoded bytes and decodes the reply with Wire. It is passed
     * as NetRequest.execute's request lambda, and a thrown error goes to the error lambda.
     */
    private fun requestSelect(user: SceneUserInfo): UserRouteControlRes {
        val url: String = NetConfig2.getHost() + NetConfig2.getUserRouteControlPath()
        val builder: UserRouteControlReq.Builder = UserRouteControlReq.Builder()
        builder.token = user.getToken()
        builder.action = RouteCtrlActType.Select
        builder.reqType = RequestType.UserPrefer
        if (!NetUtil.isInit()) {
            NetUtil.init(context)
        }
        val bytes: ByteArray = NetUtil.doPost(url, builder.build().toByteArray())
        return Wire().parseFrom(bytes, UserRouteControlRes::class.java)
    }

    /**
     * Same as requestSelect, but with action Update and a userConf that carries the chosen
     * preferType.
     */
    private fun requestUpdate(user: SceneUserInfo, preferType: Int): UserRouteControlRes {
        val url: String = NetConfig2.getHost() + NetConfig2.getUserRouteControlPath()
        val builder1: UserRouteControlReq.Builder = UserRouteControlReq.Builder()
        builder1.token = user.getToken()
        builder1.action = RouteCtrlActType.Update
        builder1.reqType = RequestType.UserPrefer
        val builder2: UserRouteCtrl.Builder = UserRouteCtrl.Builder()
        builder2.preferType = preferType
        builder1.userConf = builder2.build()
        if (!NetUtil.isInit()) {
            NetUtil.init(context)
        }
        val bytes: ByteArray = NetUtil.doPost(url, builder1.build().toByteArray())
        return Wire().parseFrom(bytes, UserRouteControlRes::class.java)
    }

    companion object {
        /**
         * True only when both the feature-support check and the allow check pass.
         */
        fun canUseRouteSetting(): Boolean {
            return FlowUtils.isRouteSettingSupported() && MapConstants.isRouteSettingAllowed()
        }
    }
}
