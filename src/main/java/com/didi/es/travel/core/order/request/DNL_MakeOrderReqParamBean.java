/*
 * Flat request for placing an order, made of public snake_case fields, one per request parameter,
 * on top of whatever BaseRequestBean holds. It has no methods or checks, so nothing here enforces
 * the value codes noted beside the fields; callers fill the fields directly.
 */
package com.didi.es.travel.core.order.request;

import com.didi.es.travel.common.BaseRequestBean;

public class DNL_MakeOrderReqParamBean extends BaseRequestBean {

	/**
	 * An unset int field stays 0 and an unset String field stays null. A receiver therefore cannot
	 * tell an explicit 0 from a value that was never assigned, so check the noted codes before
	 * relying on 0.
	 */
	public int addr_from_source;
	public int addr_to_source;
	public String air_arrived_time;
	public String air_code_arrived;
	public String air_code_start;
	public String air_depart_time;
	public String air_time;
	public String airport_id;
	public String budget_center_id;// 部门id
	public String budget_center_name;// 部门名称
	public int budget_upload;
	public int car_selection;// 用车选择: 1.不冲突 2.带有团队等业务线,存在品牌重复 3.带有团队等业务线,不存在品牌重复
	public int carpool_seat_num;
	public String carpool_station_id;
	public String choose_f_searchid;
	public String choose_f_srctag;
	public String choose_t_searchid;
	public String choose_t_srctag;
	public String city_id;
	public String city_open_car;// 110101:接送机
	public int combo_type;// 套餐id
	public String common_field;// 常用地ID
	public int count_price_type;// 参与估价触发方式 1:橙色触发 2：选项触发
	public String coupon_secret;// 优惠券密钥
	public int default_car_selection;
	public String default_f_searchid;
	public int depart_delay_time;// 出发时间 = depart_time + depart_delay_time
	public String depart_time;
	public String driver_id;
	public String dynamic_price_md5;// 动态定价标识符

	public int encrypt_version;// 加密版本号
	public String estimate_id;
	public String estimate_trace_id;
	public String flight_no;
	public int from_action;
	public String from_poi_id;
	public String from_poi_type;// 始发地类型
	public int guide_from_airport;

	public int institution_flag;
	public String institution_id;// 部门id
	public int institution_source;
	public String is_pick_up;
	public int is_upgrade;// 是否升舱
	/**
	 * Coordinates appear in two forms. lat and lng are Strings that default to null, while the
	 * from/to pairs are doubles that default to 0.0 when they are not filled.
	 */
	public String lat;
	public double lat_from;
	public double lat_to;
	public int level_type;
	public String lng;
	public double lng_from;
	public double lng_to;
	public String multi_require_product;// 产品列表
	public String multi_require_secret;// 加密串
	public String new_version_make_order;// 是否新的审批单模板
	public String note_desc;// 说明
	public String note_name;// 说明名称
	public String order_mark;// 订单标签
	public String order_scene_source;// 订单场景来源 1:强制提单 2:审批单提单
	public String order_scene_type;// 订单场景类型 1:非闭环订单 2:闭环预估订单 3:闭环非预估订单
	public String order_trace;
	public String poi_from_addr;
	public String poi_from_name;
	public String poi_to_addr;
	public String poi_to_name;
	public String pre_calc_distance;// 预估里程
	public String pre_calc_price;// 预计费用
	/**
	 * Left unset, this stays 0, which the note reads as a future time rather than the current one.
	 */
	public int realtime;// 1时间当前，0时间未来
	public String reason_key;// 事由KEY
	public String remark_id;// 备注ID
	public String requisition_id;
	public String rule_id;// 科目ID
	public String rule_pk_id;// pk_id
	public String rule_select;// 需要审批

	public int scene_type;// 5:投保用车
	public int service_type;// 可用套餐
	public String settlement_type;// 0:正常提单 1:预付充值 不传默认为0

	public int special_poi_scene_type;
	public String special_departure_name;// 构建出发地文案
	public String special_display_name;
	public String special_history;
	public String special_poi_id;

	public int sub_use_car_srv;// 订单产品线
	public String to_city_id;
	public String to_poi_id;
	public String to_poi_type;// 目的地类型
	public String upgrade_base_combo_type;
	public String upgrade_base_level;
	public int upgrade_base_level_type;
	public String upgrade_base_pay_quota;
	public int upgrade_block;
	/**
	 * This uses the codes 1 and 2 as strings, whereas realtime is an int with its own 1/0 meaning;
	 * the two are separate fields, and nothing here keeps them consistent.
	 */
	public String use_car_type;// 1.即时用车2.预约用车
	public String use_scene;

	public int user_func;
	public String user_nickname;// 用户昵称
	public String user_phone;
}
