package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.biz.common.model.PrioritizedItem

/**
 * Description :用户信息页面展示数据皮肤项.
 *
 * 不同的数据源对应不同种展示类型，并根据优先级排序展示.
 * [UserDataHeaderBean]页面头部
 * [UserDataItemListBean]功能列表
 */
interface UserDataEntity : PrioritizedItem
