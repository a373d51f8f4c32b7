/*
 * Lists the bubble layouts, each with a numeric id and a tag string. from turns an id back into a
 * constant, and getTagStr supplies the tag that bubble models report to the map. The ids are all
 * distinct, but the tags are not: the two sync-trip start marker constants share one tag.
 * logo_left_one_line_right_two_line also uses a tag that differs from its constant name.
 */
package com.didi.es.comp.mapbubble.model;

/**
 * 气泡类型
 */
public enum BubbleStyle {
    // 单行文字气泡
    one_line(101, "one_line"),
    // 单行气泡+指针
    one_line_arrow(103, "one_line_arrow"),
    // 双行气泡+指针
    TWO_LINE_ARROW(104, "TWO_LINE_ARROW"),
    // 左侧单行+指针+右侧单行气泡+指针
    left_one_line_arrow_right_one_line_arrow(105, "left_one_line_arrow_right_one_line_arrow"),
    // 左侧双行+指针+右侧单行气泡+指针
    left_two_line_arrow_right_one_line_arrow(106, "left_two_line_arrow_right_one_line_arrow"),
    // 单行logo文字气泡
    logo_one_line(107, "logo_one_line"),
    // 双行logo文字气泡（第一行加粗）
    logo_left_one_line_right_two_line(108, "logo_two_line_first_line_bold"),
    // 双行logo文字气泡
    logo_two_line(109, "logo_two_line"),
    // 左侧单行+右侧单行+指针
    left_one_line_right_one_line_arrow(111, "left_one_line_right_one_line_arrow"),
    // 左侧单行+右侧双行+指针
    left_one_line_right_two_line_arrow(112, "left_one_line_right_two_line_arrow"),
    // 热点气泡
    INFO_WINDOW_TYPE_HEAT(113, "info_window_type_heat"),
    // 准点气泡 类型
    INFO_WINDOW_TYPE_GO_ON_TIME(114, "info_window_type_go_on_time"),

    // 出发地地址气泡
    FROM_ADDRESS_BUBBLE_VIEW(1, "from_address_bubble_view"),
    // 出发地地址气泡-航班版
    FROM_ADDRESS_FLIGHT_VIEW(2, "from_address_flight_view"),

    //目的地地址气泡
    TO_ADDRESS_BUBBLE_VIEW(3, "to_address_bubble_view"),
    //等待应答气泡
    WAIT_RES_BUBBLE_VIEW(4, "wait_res_bubble_view"),
    //等待应答地址气泡
    WAIT_RES_ADDR_BUBBLE_VIEW(5, "wait_res_addr_bubble_view"),
    //预约成功气泡
    BOOKING_SUCCESS_BUBBLE_VIEW(6, "booking_success_bubble_view"),
    //等待出发气泡
    WAIT_GO_BUBBLE_VIEW(7, "wait_go_bubble_view"),
    //订单取消或关闭气泡
    ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW(8, "order_cancel_or_close_bubble_view"),

    // 同步行程起点marker的tag
    TAG_SYNC_TRIP_ORDER_START_MARKER(9, "sync_trip_tag_start_marker"),
    /**
     * Same tag as the constant above, so a tag lookup on the map cannot tell these two apart.
     */
    TAG_SYNC_TRIP_ORDER_START_MARKER_COUNTDOWN(10, "sync_trip_tag_start_marker"),

    // 未知类型
    Normal(1001, "normal");

    /**
     * Numeric id that from matches against.
     */
    private final int id;
    private final String tagStr;

    BubbleStyle(int id, String tag) {
        this.id = id;
        this.tagStr = tag;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose id matches. An id
     * that matches none, such as 0 or 102, yields Normal, never null.
     */
    public static BubbleStyle from(int type) {
        for (BubbleStyle bubbleStyle : BubbleStyle.values()) {
            if (type == bubbleStyle.id) {
                return bubbleStyle;
            }
        }
        return Normal;
    }

    public int getId() {
        return id;
    }

    public String getTagStr() {
        return tagStr;
    }
}
