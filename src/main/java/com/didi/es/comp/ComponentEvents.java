/*
 * Declares the string event names that components and their container panel use to notify each
 * other, grouped by area in nested interfaces. Fields in an interface are implicitly public static
 * final, so each name is a compile-time constant. The values mix lowercase event_ and uppercase
 * EVENT_ prefixes, and a listener must use the exact same string.
 */
package com.didi.es.comp;

/**
 * 组件事件，用于组件和底板之间的相互监听
 */

public interface ComponentEvents {


    //---------------------  事件流  ---------------------

    interface XPanelEvents{
        /**
         * Pull up, pull down, reset position, top updated and scrolled are five separate names,
         * each with a distinct value.
         */
        String X_PANEL_PULL_UP = "event_x_panel_pull_up";
        String X_PANEL_PULL_DOWN = "event_x_panel_pull_down";
        String X_PANEL_RESET_POSITION= "event_x_panel_reset_position";
        String X_PANEL_TOP_UPDATED = "event_x_panel_top_updated";
        String X_PANEL_SCROLLED = "event_x_panel_scrolled";
        //刷新
        String X_PANEL_REFRESH = "event_x_panel_refresh";

        /**
         * This map-reset name is grouped with the X panel events, but its value begins with
         * event_map rather than event_x_panel.
         */
        String MAP_RESET_SHOW = "event_map_reset_show";
    }

    /**
     * 表单事件
     */
    interface FormEvents {
        //tab 点击
        String FORM_TAB_CLICKED = "event_form_tab_clicked";

        //实时属性更新
        String FORM_REALTIME_PROPERTY_UPDATED = "event_form_realtime_property_updated";

        //接机选择方式
        String FORM_FLIGHT_PICKUP_METHOD_UPDATED = "event_form_flight_pickup_method_updated";

        // 飞机到达的通知
        String FORM_FLIGHT_ARRIVE = "event_form_flight_arrive";

        //乘坐人信息更新了
        String FORM_CONTACT_UPDATED = "EVENT_FORM_CONTACT_UPDATED";

        /**
         * The value is uppercase like FORM_CONTACT_UPDATED, so the lowercase form would be a
         * different event.
         */
        String REALTIME_BOOKING_TAB_SELECT = "EVENT_REALTIME_BOOKING_TAB_SELECT";

        // 选择了代叫人
        String DJC_CONTACT_SELECTED = "event_djc_contact_selected";
        // 代叫人取消选择
        String DJC_CONTACT_UNSELECTED = "event_djc_contact_unselected";

        /**
         * The booking time picker selection is a lowercase event_ name, unlike the uppercase
         * booking tab name above.
         */
        String FORM_BOOKING_TIME_PICKER_SELECTED = "event_form_booking_time_picker_selected";

        /**
         * The value is all uppercase and repeats the constant's own name after the EVENT_ prefix.
         */
        String CAN_MAKE_ORDER_AND_CHECK_LOCATION_PERMISSION = "EVENT_CAN_MAKE_ORDER_AND_CHECK_LOCATION_PERMISSION";
    }

    /**
     * 车型事件
     */
    interface CarTypesEvents{
        /**
         * This name sits with the car type events but carries no doc comment of its own, unlike
         * the three below.
         */
        String IGNORE_FOREGROUND_EVENT_ONCE = "event_ignore_foreground_event_once";
        /**
         * 车型展开
         */
        String CARTYPES_SHOW = "event_cartypes_show";
        /**
         * 车型获取错误
         */
        String CARTYPES_FAIL = "event_cartypes_fail";
        /**
         * 估价卡片高度变化事件
         */
        String ON_ESTIMATE_VIEW_HEIGHT_CHANGE = "event_on_estimate_view_height_change";

    }

}
