/*
 * Holds a route key and an optional payload for JumpRouter, together with the key strings it
 * compares against. Most payloads that JumpRouter reads are maps.
 */
package com.didi.es.biz.common.home.v3

/**
 * 跳转目标实体.
 * key: 标识跳转页面/动作
 * value: 附加参数, 可以是任意类型
 */
class JumpTarget(val key: String, val value: Any? = null) {

    var resolved: Any? = null

    companion object {
        /**
         * Used both as a route key and as the map entry that holds the scheme URL.
         */
        const val SCHEME = "scheme"
        const val WEB_ACTIVITY = "WebActivity"
        const val ES_FUSION_WEB_ACTIVITY = "EsFusionWebActivity"
        const val USER_INFO_ACTIVITY = "UserInfoActivity"
        const val ORDER_TARGET_PAGE = "order_target_page"
        const val BUSINESS_APPLY_USE_CAR = "business_apply_use_car"
        const val USER_INFO_MANAGER_CENTER_ACTIVITY = "UserInfoManagerCenterActivity"
        const val SETTING_ACTIVITY = "SettingActivity"
        const val SAFETY_CENTER_ACTIVITY = "SafetyCenterActivity"
        const val TRAVEL_USE_CAR_PAGE = "travel_use_car_page"
        /**
         * No branch in JumpRouter.routeJump matches this key, so it falls to else and is ignored.
         */
        const val TRAVEL_DETAIL_PAGE = "travel_detail_page"
        const val TRIP_LIST_ACTIVITY = "TripListActivity"         // 行程管理
        const val HOTEL_LOCATION_ACTIVITY = "hotel_location_activity"   // 酒店--位置
        const val BOOK_HOTEL_PAGE = "book_hotel_page"
        const val BOOK_AIR_PAGE = "book_air_page"
        const val BOOK_TRAIN_PAGE = "book_train_page"
        const val AUTOMATION_MANAGER_ACTIVITY = "AutomationManagerActivity"
        const val AUTHORIZATION_MANAGER_ACTIVITY = "AuthorizationManagerActivity"
        const val DEVICE_AUTH_MANAGE_ACTIVITY = "DeviceAuthManageActivity"
        /**
         * routeJump matches this key through the same literal string, not through this constant.
         */
        const val MAIN_ACTIVITY = "MainActivity"
        /**
         * Like TRAVEL_DETAIL_PAGE, this key has no matching branch in routeJump.
         */
        const val ORDER_FLOW_ACTIVITY = "OrderFlowActivity"
    }

}
