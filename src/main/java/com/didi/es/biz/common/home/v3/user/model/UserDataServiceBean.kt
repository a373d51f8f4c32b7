package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.biz.common.home.v3.JumpTarget
import com.google.gson.annotations.SerializedName

/**
 * Description : 用户中心的会员服务入口: 服务页地址和点击时的跳转
 */
class UserDataServiceBean : UserDataEntity {

    @SerializedName("url")
    var url: String? = null

    /**
     * Set when the list is built, from url.
     */
    var clickObj: JumpTarget? = null

    override val type: Int
        get() = UserDataBean.TYPE_SERVICE

    override val priority: Int
        get() = UserDataBean.PRIORITY_SERVICE
}
