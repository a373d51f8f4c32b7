/*
 * Holds string constants for the address-selection code: values naming the operation behind a
 * chosen point (as their own comments say), a key string, one confirm-mode value with an
 * annotation that limits a String to it, and two language tags. Nothing here runs any logic.
 */
package com.didi.sdk.map.common.base.util;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量管理类
 */
public class CommonPoiSelecterConstant {
    public final static String CLICK_REC_POINT = "click_poi";// 点击建议点
    public final static String SELECT_FUNCTION = "select_function";// 地址选择底层功能
    public final static String ORDER_AFTER_START_POI_MODIFY = "order_after_start_poi_confirm";// 订单后出发点修改入口
    public static final String TAB_OPERATION = "tab_poi";// 点击TAB POI
    public final static String SUG_LIST_TAIL_OPERATION = "sug_list_tail";// 点击建议列表底部
    public final static String REC_TAB_HEAD_OPERATION = "rec_tab_head";// 点击建议列表head
    public final static String SUGPOI_OPERATION = "sug_poi";// 点击sug poi
    public final static String RECPOI_OPERATION = "rec_poi";// 点击推荐poi
    public final static String UNKNOWN = "unknown";
    public final static String CLICK_SEARCH_POI = "search_poi";// 点击search poi
    public final static String CLICK_CARD_LIST_POI = "click_card_list_poi";// 点击卡片列表Item poi
    public final static String DEFAULT_OPERATION = "default";//默认地址选择逻辑
    public static final String FOLLOW_OPERATION = "follow_location";//点击定位按钮
    public static final String BACKTOLOC_OPERATION = "back_to_loc";//回到loc按钮
    public static final String LOCPOIINVALID_OPERATION = "loc_poi_invalid";//loc_poi_invalid
    public static final String CHANGECITY_OPERATION = "change_city";//切换城市
    public static final String CHANGEPROD_OPERATION = "change_product";//切换产品
    public static final String CHANGEPROD_SUB_OPERATION = "change_sub_product";//切换子产品
    public static final String CHANGELANG_OPERATION = "change_lang";//切换语言
    public static final String DRAGMAP_OPERATION = "drag_map";//drag_map
    public static final String OPERATION_KEY = "operation_key";//operation_key
    /**
     * Lint checks String parameters or fields marked with PoiConfirmMode against this list, so
     * only DESTIANTION_CONFIRM is accepted, and a new mode must be added both here and as a
     * constant. SOURCE retention means the annotation has no effect at run time.
     */
    @StringDef({DESTIANTION_CONFIRM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiConfirmMode {
    }
    public static final String DESTIANTION_CONFIRM = "destination_confirm_mode";
    /**
     * Language tags in language-region form, such as zh-CN for Chinese as used in mainland China
     * and en-US for United States English.
     */
    public final static String LANG_CN="zh-CN";
    public final static String LANG_EN_US="en-US";

}
