/*
 * Collects the user page entities into the inherited dataList: assigning a non-null header,
 * service, item list or footer bean appends it, and the companion constants give each kind its
 * type and priority.
 */
package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.biz.common.model.SortableDataList

/**
 * Description : 用户中心数据模型,用于接收和维护[UserDataHeaderBean],[UserDataServiceBean],[UserDataItemListBean],[UserDataFooterBean]
 */
class UserDataBean : SortableDataList<UserDataEntity>() {


    var headerBean: UserDataHeaderBean? = null
        set(value) {
            // Each non-null assignment appends; an earlier value stays in dataList, and assigning
            // null only clears the field.
            field = value
            if (value != null) {
                dataList.add(value)
            }
        }

    var serviceBean: UserDataServiceBean? = null
        set(value) {
            field = value
            if (value != null) {
                dataList.add(value)
            }
        }

    var itemListBean: UserDataItemListBean? = null
        set(value) {
            field = value
            if (value != null) {
                dataList.add(value)
            }
        }

    var footerBean: UserDataFooterBean? = null
        set(value) {
            field = value
            if (value != null) {
                dataList.add(value)
            }
        }


    companion object {

        const val TYPE_HEADER = 0

        const val TYPE_SERVICE = 1

        const val TYPE_ITEM_LIST = 2

        const val TYPE_FOOTER = 3

        /**
         * Priorities run header 1, service 2, item list 3, footer 4; the header, item list and
         * footer beans return these from priority.
         */
        const val PRIORITY_HEADER = 1

        const val PRIORITY_SERVICE = 2

        const val PRIORITY_ITEM_LIST = 3

        const val PRIORITY_FOOTER = 4
    }

}
