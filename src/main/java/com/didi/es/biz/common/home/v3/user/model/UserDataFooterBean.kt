/*
 * Footer entity for the user page, holding a settable agreement title and a version string, and
 * reporting the footer type and priority.
 */
package com.didi.es.biz.common.home.v3.user.model

import android.content.Context
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didichuxing.security.safecollector.AppInfoCollector

/**
 * Description : 底部版本号和协议
 */
class UserDataFooterBean : UserDataEntity {

    var title: String? = "服务协议及个人信息处理规则"

    /**
     * Recomputed on every read from the application's version name, prefixed with V.
     */
    val appVersion: String
        get() = "V" + AppInfoCollector.getVersionName(EsActivityManager.getInstance().application as Context)

    override val type: Int
        get() = UserDataBean.TYPE_FOOTER

    override val priority: Int
        get() = UserDataBean.PRIORITY_FOOTER
}
