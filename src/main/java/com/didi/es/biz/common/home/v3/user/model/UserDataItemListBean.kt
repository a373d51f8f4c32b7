/*
 * Item list entity whose list starts empty and is filled in place; it reports the item list type
 * and priority.
 */
package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.biz.common.model.ItemRelativeLayoutBean

/**
 * Description : 列表种类的item资源容器
 */
class UserDataItemListBean : UserDataEntity {
    val list: MutableList<ItemRelativeLayoutBean> = ArrayList()



    override val type: Int
        get() = UserDataBean.TYPE_ITEM_LIST

    override val priority: Int
        get() = UserDataBean.PRIORITY_ITEM_LIST
}
