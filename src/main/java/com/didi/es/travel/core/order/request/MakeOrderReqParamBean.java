/*
 * Holds the parameters of the order creation request as public fields with no logic, extending
 * BaseRequestBean. Callers set the fields directly. Unset int and double fields stay 0 and unset
 * String fields stay null, so a zero and an absent value look the same to whatever reads the bean.
 * Coordinates appear twice: as doubles for the pickup and destination, and as strings in lng and
 * lat.
 */
package com.didi.es.travel.core.order.request;

import com.didi.es.travel.common.BaseRequestBean;

/**
 * 下单接口的参数实体类
 */

public class MakeOrderReqParamBean extends BaseRequestBean {

    public String city_id;   //城市Id

    public String depart_time;    //出发时间

    public double lng_from; //上车点经度

    public double lat_from; //上车点纬度

    public double lng_to;//目的地经度

    public double lat_to;//目的地纬度

    /**
     * Kept as strings, apart from the double coordinates above; nothing here ties them to either
     * point.
     */
    public String lng;

    public String lat;

    /**
     * Price and distance estimates are carried as strings, so their format is whatever the caller
     * sets.
     */
    public String pre_calc_price;    //预估价格

    public String pre_calc_distance;//预估距离

    /**
     * Ints such as this one read 0 when never set, so 0 cannot mark a missing value.
     */
    public int service_type;

    public String user_nickname;//乘车人姓名

    public String user_phone;    //乘车人电话

    public String estimate_id;

    public String from_poi_id;//上车点

    public String from_poi_type;

    public String to_poi_id;

    public String to_poi_type;

    public String poi_from_name;//上车点名称

    public String poi_from_addr;//上车址详细地址

    public String poi_to_name;//目的点名称

    public String poi_to_addr;//目的点地址

    public String driver_id;//指定司机ID

    public int level_type;

    public int from_action;

    public int count_price_type;

    /**
     * A String rather than a boolean; its values are whatever callers put in.
     */
    public String is_pick_up;

    public String to_city_id;

    public String airport_id;

    public int car_selection;
    public int carpool_seat_num; // 车座数量
    public String carpool_station_id; // 拼车上车点Id
    public String multi_require_product;//多商品选择项
    public String multi_require_secret;//多商品密文

    public String new_version_make_order;

    public int encrypt_version;//多商品加密版本号

    public String dynamic_price_md5;

    public String rule_id;
    public String rule_pk_id;

    public String rule_select;

    public String estimate_trace_id;

    public String note_name;

    public String note_desc;

    public String remark_id;

    public String requisition_id;

    public int institution_flag;

    public String budget_center_id;

    public String budget_center_name;

    public String settlement_type;

    public String order_mark;

    public String order_scene_source;

    public String order_scene_type;

    public String order_trace;

    /**
     * An int flag rather than a boolean, like is_upgrade and the other int switches below.
     */
    public int realtime;
    public String common_field;
    public int depart_delay_time;   //延迟时间

    public int guide_from_airport;
    public int scene_type;//场景type

    // 上下车点poiId来源
    public int addr_from_source;
    public int addr_to_source;

    public String reason_key;
    //升级辨识字段
    public String upgrade_base_level;
    public int upgrade_base_level_type;
    public String upgrade_base_combo_type;
    public String upgrade_base_pay_quota;
    public int is_upgrade;
    public int default_car_selection;
    public int combo_type;
    public int upgrade_block;

    public int special_poi_scene_type;
    public String special_history;
    public String special_display_name;
    public String special_departure_name;
    public String special_poi_id;


    public String default_f_searchid;
    public int user_func;
    /**
     * Separate from scene_type above; both are ints and both default to 0.
     */
    public int scene_id;

    public String choose_f_srctag;
    public String choose_f_searchid;

    public String choose_t_srctag;
    public String choose_t_searchid;

    public String coupon_secret;
    public String use_car_type;

    public int budget_upload;

    // 机场单专属字段
    public String flight_no;
    /**
     * Airport times and codes are strings; their formats are not checked here.
     */
    public String air_arrived_time;
    public String air_depart_time;
    public String air_time;// 飞行时间
    /**
     * 起飞机场三字码
     */
    public String air_code_start;
    /**
     * 到达机场三字码
     */
    public String air_code_arrived;

    public int sub_use_car_srv;
    public String city_open_car;

}
