/*
 * Turns a JumpTarget into a navigation action. dispatch and doThing forward any JumpTarget to
 * routeJump, which switches on its key to start an activity, call a router path or hand the map
 * value to OrderDataManager. Keys carrying a scheme URL go through routeScheme, which branches on
 * scheme and host. Its native host builds a new JumpTarget from the target query parameter and
 * re-enters doThing with the same map. Web pages open from the map that parseSchemeParams derives,
 * optionally with common parameters added by appendCommonParams. Several routes need
 * EsActivityManager to report a current activity and otherwise do nothing.
 */
package com.didi.es.biz.common.home.v3

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.didi.drouter.api.a_2
import com.didi.es.biz.common.home.setting.SettingActivity
import com.didi.es.biz.common.home.userinfo.UserInfoActivity
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager
import com.didi.es.biz.common.home.v3.home.MainV3Activity
import com.didi.es.biz.common.home.v3.user.ui.activity.AuthorizationManagerActivity
import com.didi.es.biz.common.home.v3.user.ui.activity.AutomationManagerActivity
import com.didi.es.biz.common.home.v3.user.ui.activity.DeviceAuthManageActivity
import com.didi.es.biz.common.home.v3.user.ui.activity.UserInfoManagerCenterActivity
import com.didi.es.biz.common.safeguard.RealNameAuthManager
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.fusion.EsWebModel
import com.didi.es.fw.fusion.UrlUtils
import com.didi.es.fw.fusion.WebViewHelper
import com.didi.es.fw.router.CustomUriUtil
import com.didi.es.fw.router.Router
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.callback.ThingListener
import com.didi.es.psngr.esbase.extension.startActivity
import com.didi.es.psngr.esbase.extension.startActivityOf
import com.didi.es.psngr.esbase.http.model.RequestParams
import java.io.Serializable

/**
 * 页面路由跳转.
 */
object JumpRouter : ThingListener {

    /**
     * Always returns null, since doThing does.
     */
    fun dispatch(target: Any?): Any? {
        return doThing(target)
    }

    /**
     * @param target 跳转目标参数
     */
    override fun <T> doThing(target: T?): T? {
        // Anything that is not a JumpTarget, including null, is ignored.
        if (target is JumpTarget) {
            routeJump(target)
        }
        return null
    }

    fun routeJump(jumpKey: JumpTarget) {
        // Keys are compared as exact strings. A key with no branch, such as TRAVEL_DETAIL_PAGE,
        // falls to else and does nothing unless it starts with "com.".
        when (jumpKey.key) {
            JumpTarget.TRIP_LIST_ACTIVITY        -> {
                Router.getInstance().path("travelTripManagerPage").navigate()
            }

            // The value must be a map holding a String under "scheme"; otherwise nothing happens.
            JumpTarget.SCHEME                    -> asMap(jumpKey.value)?.let { routeScheme(it) }

            JumpTarget.WEB_ACTIVITY              -> {
                // parseSchemeParams returns null when the scheme has no url= part, and then
                // nothing opens. When it returns a map, url, title and custom_params are all
                // Strings.
                parseSchemeParams(asMap(jumpKey.value))?.let { value ->
                    openWebPage(value["url"] as String, value["title"]?.toString() ?: "",
                        value["custom_params"] as String?)
                }
            }

            JumpTarget.USER_INFO_MANAGER_CENTER_ACTIVITY -> startActivityOf(UserInfoManagerCenterActivity::class.java)
            JumpTarget.AUTOMATION_MANAGER_ACTIVITY -> startActivityOf(AutomationManagerActivity::class.java)
            JumpTarget.AUTHORIZATION_MANAGER_ACTIVITY -> startActivityOf(AuthorizationManagerActivity::class.java)
            JumpTarget.DEVICE_AUTH_MANAGE_ACTIVITY -> startActivityOf(DeviceAuthManageActivity::class.java)
            JumpTarget.USER_INFO_ACTIVITY        ->
                startActivityOf(UserInfoActivity::class.java)

            JumpTarget.BUSINESS_APPLY_USE_CAR    -> {
                asMap(jumpKey.value)?.let {
                    // "json" must hold a String or the cast throws. With no listener set, the
                    // message is dropped.
                    val businessType = it["json"]
                    if (businessType != null) {
                        OrderDataManager.getInstance()
                            .listener?.showMessage(businessType as String)
                    }
                }
            }

            JumpTarget.SETTING_ACTIVITY          ->
                startActivityOf(SettingActivity::class.java)

            JumpTarget.SAFETY_CENTER_ACTIVITY    ->
                RealNameAuthManager.openSafetyCenter()

            JumpTarget.TRAVEL_USE_CAR_PAGE       -> {
                asMap(jumpKey.value)?.let {
                    OrderDataManager.getInstance().listener?.trackEvent(it)
                }
            }

            JumpTarget.ORDER_TARGET_PAGE         -> {
                asMap(jumpKey.value)?.let {
                    // The whole map is handed over unchanged.
                    OrderDataManager.getInstance().handleTargetPage(it)
                }
            }

            JumpTarget.HOTEL_LOCATION_ACTIVITY   -> {
                asMap(jumpKey.value)?.let { openHotelLocation(it) }
            }

            JumpTarget.BOOK_HOTEL_PAGE           -> {
                asMap(jumpKey.value)?.let {
                    openHotelHome(it)
                }
            }

            JumpTarget.BOOK_AIR_PAGE             -> {
                asMap(jumpKey.value)?.let {
                    openRouteByScheme(it)
                }
            }

            JumpTarget.BOOK_TRAIN_PAGE           -> {
                asMap(jumpKey.value)?.let {
                    openTrainPage(it)
                }
            }

            JumpTarget.ES_FUSION_WEB_ACTIVITY    -> {
                // Handled the same way as WEB_ACTIVITY.
                parseSchemeParams(asMap(jumpKey.value))?.let { value ->
                    openWebPage(value["url"] as String, value["title"]?.toString() ?: "",
                        value["custom_params"] as String?)
                }
            }

            "MainActivity"                       -> {
                // Reached for the MAIN_ACTIVITY key. The intent is built from the application
                // context rather than from the current activity.
                val ctx = EsActivityManager.getInstance().application
                val intent = Intent(ctx, MainV3Activity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // 清除栈内已存在 MainActivity
                    putExtra("id", 0)
                }
                startActivity(intent)
            }

            else                                 -> {
                try {
                    // key 以 "com." 开头时按类名反射启动页面
                    if (jumpKey.key.startsWith("com.")) {
                        // Class.forName failures are caught below and printed, so an unknown class
                        // name is ignored.
                        val clazz = Class.forName(jumpKey.key)
                        startActivityOf(clazz)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only the "esapp" and "didies" schemes are handled, and for each only the listed hosts. Any
     * other scheme or host, or a map without "scheme", is ignored.
     */
    private fun routeScheme(params: Map<*, *>) {
        if (params.containsKey(JumpTarget.SCHEME)) {
            val url = params[JumpTarget.SCHEME] as String
            val uri = Uri.parse(url)
            when (uri.scheme) {
                SCHEME_ESAPP -> {
                    when (uri.host) {
                        // 跳小程序
                        "dimina" -> {
                            val topActivity = EsActivityManager.getInstance().currentActivity
                            if (topActivity != null) {
                                CustomUriUtil.handleCustomUri(topActivity, url)
                            }
                        }
                        "native" -> {
                            val target = uri.getQueryParameter("target")
                            if (target != null) {
                                doThing(JumpTarget(target, params))
                            }
                        }
                        "h5" -> {
                            try {
                                // 解析跳转H5参数
                                val result = parseSchemeParams(params)
                                // This return leaves routeScheme entirely.
                                if(result == null) return

                                openWebPage(result["url"] as String, result["title"] as String?, result["custom_params"] as String?)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        "flutter" -> {
                            // The current activity is only checked for presence; navigation goes
                            // through the router with the full URL.
                            val topActivity = EsActivityManager.getInstance().currentActivity
                            if (topActivity != null) {
                                Router.getInstance().scheme(url).navigate()
                            }
                        }
                    }
                }
                SCHEME_DIDIES -> {

                    when (uri.host) {
                        "flutter" -> {
                            val topActivity = EsActivityManager.getInstance().currentActivity
                            if (topActivity != null) {
                                Router.getInstance().scheme(url).navigate()
                            }
                        }
                    }

                }
            }
        }
    }

    private fun asMap(target: Any?): Map<*, *>? {
        // as? gives null for anything that is not a Map, and callers use that null to skip the
        // branch.
        return target as? Map<*, *>
    }

    private fun openH5Web(url: String, title: String?, customParams: String?) {
        if (TextUtils.isEmpty(url)) return
        openWebPage(url, title, customParams)
    }

    /**
     * Nothing opens on an empty url or when no activity is current. A null title leaves the
     * model's default title in place.
     */
    private fun openWebPage(url: String, title: String?, customParams: String?) {
        if (TextUtils.isEmpty(url)) return
        val currentActivity = EsActivityManager.getInstance().currentActivity
        if (currentActivity != null) {
            val intent = Intent(currentActivity, EsFusionWebActivity::class.java)
            val webModel = EsWebModel()
            title?.let { webModel.title = it }
            webModel.url = url
            webModel.showLoading = false
            webModel.customParams = customParams
            // The model travels as a Serializable extra under "data_model".
            intent.putExtra("data_model", webModel as Serializable)
            currentActivity.startActivity(intent)
        }
    }

    private fun parseSchemeParams(params: Map<*, *>?): Map<*, *>? {
        try {
            if (params != null && params.containsKey(JumpTarget.SCHEME)) {
                val url = params[JumpTarget.SCHEME] as String
                val urlStart = url.indexOf("url=")
                if (urlStart < 0) return null
                val index = urlStart + "url=".length
                var substring = url.substring(index)
                if (TextUtils.isEmpty(substring)) return null

                // 提取title
                var title = ""
                // This is a plain substring test. If no title query parameter exists, the title
                // stays "".
                if (substring.contains("title")) {
                    title = substring.let { Uri.parse(it).getQueryParameter("title") } ?: ""
                }

                if(params["title"] != null) {
                    title = params["title"] as String
                }

                // 拼接公参
                if (params["common_params"] != null) {
                    substring = appendCommonParams(substring)
                }

                var customParams = ""
                if(params["custom_params"] != null) {
                    customParams = params["custom_params"] as String
                }

                return mapOf("url" to substring, "title" to title, "custom_params" to customParams)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun appendCommonParams(url: String): String {
        val params = RequestParams()

        // H5 里面要获取一些公参
        params.addCommonParams()
        params.removeParam("app_id")
        val fixedUrl = UrlUtils.forceHttps(url)
        var resultUrl : String
        if (fixedUrl.endsWith("?")) {
            resultUrl = fixedUrl + params.toQueryString()
        } else {
            // A "?" at index 0 or 1 counts as no query, so such URLs take the last branch.
            if (fixedUrl.indexOf("?") > 1) {
                if (fixedUrl.endsWith("&")) {
                    resultUrl = fixedUrl + params.toQueryString()
                } else {
                    resultUrl = fixedUrl + "&" + params.toQueryString()
                }
                resultUrl = WebViewHelper.rebuildUrl(resultUrl)
            } else {
                resultUrl =
                    fixedUrl + "?" + params.toQueryString()
            }
        }
        return resultUrl
    }

    private fun openHotelLocation(params: Map<*, *>) {
        val currentActivity = EsActivityManager.getInstance().currentActivity
        if (currentActivity != null) {
            // All four entries must be Strings, or the casts throw before navigation. The current
            // activity is passed to the last call.
            a_2.a("es://router/hotelLocation")
                .a("hotel_latitude", params["hotel_latitude"] as String)
                .a("hotel_longitude", params["hotel_longitude"] as String)
                .a("hotel_name", params["hotel_name"] as String)
                .a("city_id", params["city_id"] as String)
                .a(currentActivity)
        }
    }

    private fun openHotelHome(params: Map<*, *>) {
        val requisitionId = params["requisitionId"]
        val view = params["view"]
        // Both entries are required. The casts below throw if requisitionId is not a String or
        // view is not a View.
        if (requisitionId != null && view != null) {
            requisitionId as String
            view as View
            if (EsActivityManager.getInstance().currentActivity != null) {
                val p = HashMap<String, Any>()
                // Forwarded under the key requisition_id.
                p.put("requisition_id", requisitionId)
                Router.getInstance().path("hotelHomePage").params(p).navigate()
            }
        }
    }

    private fun openRouteByScheme(params: Map<*, *>) {
        val view = params["view"] // can null
        val scheme = params["scheme"]
        // Navigation happens only when a view is present, and scheme must then be a String.
        if (view != null) {
            view as View
            Router.getInstance().scheme(scheme as String).navigate()
        }
    }

    private fun openTrainPage(params: Map<*, *>) {
        val requisitionId = params["requisitionId"]
        val view = params["view"]
        // Same checks as openHotelHome, but without requiring a current activity.
        if (requisitionId != null && view != null) {
            requisitionId as String
            view as View
            val p = HashMap<String, Any>()
            p.put("requisition_id", requisitionId)
            Router.getInstance().path("trainPage").params(p).navigate()
        }
    }

    /**
     * h5, flutter 页面路由
     */
    private const val SCHEME_ESAPP = "esapp"
    /**
     * Under this scheme only the flutter host is routed.
     */
    private const val SCHEME_DIDIES = "didies"
    private const val HOST_NATIVE = "native"
    private const val HOST_FLUTTER = "flutter"
    private const val HOST_H5 = "h5"
    private const val HOST_DIMINA = "dimina"


}
