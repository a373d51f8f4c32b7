/*
 * Holds, as public mutable fields, the order-placing values that SendOrderParamBuilder.build()
 * gathers from the form, location and estimate stores. The class has no logic of its own. Any
 * field the builder does not set keeps its Java default: null, 0 or 0.0.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.model;

import com.didi.es.travel.common.BaseRequestBean;

public class SendOrderParamBean extends BaseRequestBean {
  public String user_phone;
  public String user_nickname;
  public int user_func;
  public String from_poi_id;
  public String from_poi_type;
  public String choose_f_searchid;
  public String choose_f_srctag;
  public String to_poi_id;
  public String to_poi_type;
  public String choose_t_searchid;
  public String choose_t_srctag;
  public String default_f_searchid;
  public String poi_from_name;
  public String poi_from_addr;
  /**
   * Pickup coordinates are doubles copied from the form's from-address, unlike lat and lng further
   * down, which are strings.
   */
  public double lat_from;
  public double lng_from;
  public String poi_to_name;
  public String poi_to_addr;
  public String to_city_id;
  public double lat_to;
  public double lng_to;
  public String flight_no;
  public int combo_type;
  /**
   * The builder sets this to 1 in the same step that encrypts user_phone.
   */
  public int encrypt_version;
  public String driver_id;
  public int service_type;
  /**
   * The builder sets 0 when the form uses the current location and 1 otherwise.
   */
  public int realtime;
  public int car_selection;
  public String depart_time;
  public String order_trace;
  public String use_car_type;
  public String order_mark;
  public String settlement_type;
  public String estimate_trace_id;
  public int scene_type;
  public String institution_id;
  public int institution_source; // 【企业】用车身份，0-普通用户自用；1-管理员代订
  public String arrive_recommend_scene_id;
  public String departure_recommend_scene_id;
  public String rule_pk_id;
  public String requisition_id;

  // 【企业】1：表示指定预占了用车规则，后台会根据rule_id的值判定用车规则
  public String rule_select;
  public String budget_center_id;
  public String budget_center_name;
  public int budget_upload; // 【企业】是否预占预算，0不占预算，1占预算
  public String note_name;
  public String note_desc;
  public String remark_id;
  public String rule_id;

  public int sub_use_car_srv; // 服务类型code

  public int guide_from_airport;// 来源：0.默认；1.机场服务tab上报；2.机场弹窗上报；3.普通引导弹窗（相当于默认）4.非服务人员


  /**
   * The builder fills this from a minute count times 60, so an offset of 15 minutes becomes 900.
   */
  public int depart_delay_time; // 必填，延误服务延迟时间，秒
  public String airport_id;
  public String air_time;// 预计接机时间
  public String air_depart_time;
  public String air_arrived_time;
  public String air_code_start;    // 机场码表中机场的编号
  public String air_code_arrived;
  public int es_wait_reply_version; // 候命模式 0：原版，1：新版

  public String is_pick_up; //0:不是接单 1：接机
  public String special_poi_id;
  public String special_departure_name;//特殊地点上车点，地图上展示的文案
  public String special_display_name;//特殊地点下车点，底单上展示的文案
  public String special_history;
  public String city_id;
  public int institution_flag;

  public String use_scene;//用车场景

  /**
   * Holds a JSON array string of the selected estimate items, or "" when there is no estimate list
   * or it cannot be serialised.
   */
  public String multi_require_product;

  public String new_version_make_order;//“1”表示开启新版本下单

  public int callcar_contact_rider_first; //快速下单重要提示按钮，1：选中状态

  public int es_estimate_version; // 估价接口返回的版本号

  public int special_poi_scene_type;

  public int carpool_seat_num;

  /**
   * This and lng are the device position read from LocationManager2 as strings, separate from the
   * pickup and destination coordinates.
   */
  public String lat;

  public String lng;

  public int is_recommend;
}
