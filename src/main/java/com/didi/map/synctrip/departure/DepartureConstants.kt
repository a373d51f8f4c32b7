/*
 * Holds the Intent extra keys that the departure entry uses to pack trip data for the modify
 * screen, plus a page name and a map type string, all as compile-time constants.
 */
package com.didi.map.synctrip.departure

object DepartureConstants {

    /**
     * Intent parameter key
     */
    const val KEY_COMMON_INIT_PARAM = "sync_common_init_param"
    const val KEY_TRIP_TYPE_PARAM = "sync_trip_type_param"
    const val KEY_CHOOSE_ROUTE_PUSH_PROVIDER = "sync_trip_choose_route_push_provider"
    const val KEY_DATA_TRANSLATE_PARAM = "sync_trip_data_translate_param"
    const val KEY_ORDER_PROPERTY = "sync_trip_order_property"
    const val KEY_DISPLAY_CONFIRM_DIALOG = "sync_display_departure_confirm_dialog"
    const val KEY_DISPLAY_QUIT_DIALOG = "sync_display_departure_activity_quit_dialog"

    const val MODIFY_PAGE_NAME = "trip_departure_modify_page"
    const val MAP_TYPE = "map"


}
