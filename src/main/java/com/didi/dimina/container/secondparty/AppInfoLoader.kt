/*
 * Builds an AppInfo for a JS app id by reading that app's bundle config text, parsing it into a
 * DMConfigBean and copying its version and id fields across. Callers get null whenever no bean
 * comes back.
 */
package com.didi.dimina.container.secondparty

import com.didi.dimina.container.bean.AppInfo
import com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean
import com.didi.dimina.container.secondparty.bundle.util.BundleConfigLoader
import com.didi.dimina.container.secondparty.bundle.util.JsonParser

class AppInfoLoader {

    companion object {

        /**
         * 供外部调用的方法，用于获取应用信息
         * @return null 表示获取失败
         */
        @JvmStatic
        fun getAppInfo(jsAppId: String): AppInfo? {
            var appInfo: AppInfo? = null
            // Only the app id is supplied; the first and third arguments are passed as null.
            val dmConfigStr = BundleConfigLoader.readConfig(null, jsAppId, null)
            val dmConfig: DMConfigBean? = JsonParser.fromJson(dmConfigStr, DMConfigBean::class.java)
            dmConfig?.let {
                appInfo = AppInfo(
                    appVersionCode = it.appVersionCode,
                    appVersionName = it.appVersionName,
                    sdkVersionCode = it.sdkVersionCode,
                    sdkVersionName = it.sdkVersionName,
                    appId = it.appId
                )
            }
            return appInfo
        }

    }
}
