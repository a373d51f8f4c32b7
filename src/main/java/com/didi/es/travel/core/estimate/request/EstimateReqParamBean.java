/*
 * Carries estimate request parameters as public, mutable snake_case fields on a BaseRequestBean
 * subclass, with every field left at Java's default until the caller sets it. Beyond the fields it
 * shares with DNL_EstimateReqParamBean, it adds rule_select, rule_source, rule_type, rule_pk_id,
 * scene_id, the current position and is_authentication.
 */
package com.didi.es.travel.core.estimate.request;

import com.didi.es.travel.common.BaseRequestBean;

public class EstimateReqParamBean extends BaseRequestBean {


    public String city_id;//城市id
    public double lat_from;//出发点纬度
    public double lng_from;//出发点经度
    public double lat_to;//目的地纬度
    public double lng_to;//目的地经度

    public int realtime;
    public String depart_time;//用户输入的预约时间（实际用车时间）


    public String carlevel_selected_str;
    public String default_car_str;
    public int institution_flag;

    public int car_selection;
    public int service_type;
    public String choose_f_searchid;
    public String choose_t_searchid;
    public String choose_f_srctag;
    public String choose_t_srctag;
    public String poi_from_addr; //出发点address
    public String poi_to_addr; //目的地address
    public String poi_from_name; //出发点name
    public String poi_to_name; //目的地name
    public int user_func;
    public long preferred_route_id; //优选路线id
    public String from_poi_id; //出发地poi id
    public String to_poi_id; //目的地poi id
    public String one_conf;
    public int use_dpa;
    public int is_sub_luxury;
    public String from_poi_type;//出发地poi type
    public String to_poi_type;   //目的地poi type
    public String from_action;//出发地行为上报字段
    public String to_city_id;
    public String city_open_car;
    public String sub_use_car_srv;
    public String air_depart_time;//预计航班出发时间
    public String air_arrived_time;//预计航班到达时间

    public String passenger_phone;//乘客电话号码

    public String selected_car_str;//用户选中的车级信息

    public String budget_center_id;
    public String base_upgrade_level;
    public int driver_id;//司机端的id
    public String remark_id;//用车备注id
    public String rule_id; //用车规则id
    /**
     * The rule selection details are plain int and String fields, so an unset rule_select,
     * rule_source or rule_type reads as 0 and rule_pk_id as null.
     */
    public int rule_select;
    public int rule_source;
    public int rule_type;
    public String rule_pk_id;
    public int scene_id;//场景id
    /**
     * The current position is held as Strings, unlike the double route endpoints above, so callers
     * must format it themselves, and it stays null when not set.
     */
    public String lat;//当前经纬度
    public String lng;//当前经纬度
    public int is_authentication;//是否认证用户
    public int carpool_seat_num;//拼车座位个数
    public String multi_require_product;
}
