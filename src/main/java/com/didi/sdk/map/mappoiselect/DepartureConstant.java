/*
 * Holds fixed string and int values for the departure selector. They cover operation tags sent
 * with departure changes, an intent action and a call-name key. They also cover user-action codes
 * for callbacks, filter modes for recommended points and language codes. No state is kept, so
 * callers simply pass or compare these values.
 */
package com.didi.sdk.map.mappoiselect;

/**
 * 调整起点组件管理Controller的静态常量
 */
public class DepartureConstant {

    public static final String DEFAULT_OPERATION = "default";

    /**
     * These three tags name the route by which the user reached the first page.
     */
    public static final String CONFIRM_TO_FIRSTPAGE = "second_confirm_to_firstpage";//从确认页去首页
    public static final String TAB_TO_FIRSTPAGE = "tab_to_firstpage";// 底部Tab切换到首页
    public static final String BUBBLE_TO_FIRSTPAGE = "bubble_to_firstpage";//气泡去首页

    //点击推荐点
    public static final String CLICK_REC_POINT = "click_poi";

    /**
     * RECPOI_OPERATION below is a different value from CLICK_REC_POINT, and both marker click
     * listeners pass CLICK_REC_POINT.
     */
    public static final String FOLLOW_OPERATION = "follow_location";//跟随当前定位
    public static final String DRAGMAP_OPERATION = "drag_map";//拖动地图
    public static final String CHANGECITY_OPERATION = "change_city";//切换城市
    public static final String BACKTOLOC_OPERATION = "back_to_loc";//定位到当前GPS位置
    public static final String RECPOI_OPERATION = "rec_poi";//点击推荐点
    public static final String SUGPOI_OPERATION = "sug_poi";//点击Sug推荐点
    public static final String LOCPOIINVALID_OPERATION = "loc_poi_invalid";// GPS信号丢弃，poi点无效，
    public static final String CHANGEPROD_OPERATION = "change_product";// 切换产品
    public static final String CHANGEPROD_SUB_OPERATION = "change_sub_product";// sub product切换
    public static final String CHANGELANG_OPERATION = "change_lang";//切换语言

    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";

    public final static String SELECT_FUNCTION = "select_function";//调用的方法

    public static final String UNKNOWN = "unknown";

    //组能动作回调行为监听
    public static final int DRAG_MAP_OPERATION = 1;//拖动地图
    /**
     * The action codes have gaps: no constant here takes 4 or 5, so they cannot be treated as a
     * contiguous range.
     */
    public static final int MARKER_CLICK_OPERATION = 2;//点击标注物
    public static final int MAP_OTHER_OPERATION = 3;//地图其他操作

    public static final int MAP_SINGLE_CLICK_OPERATION = 6;//地图单击

    public static final int MAP_LONG_PRESS_OPERATION = 7;// 地图长按事件

    public static final int MAP_DOUBLE_CLICK_OPERATION = 8;//地图双击操作
    //过滤推荐点类型
    public static final int FILTER_REC_NONE = 1;// 不过滤推荐点
    /**
     * Filter modes run from 1 to 4: 1 filters nothing, and 4 covers both the start-only case and
     * the end-only case.
     */
    public static final int FILTER_REC_ONLY_START_POINT = 2;//只过滤起点推荐点
    public static final int FILTER_REC_ONLY_END_POINT = 3;//只过滤终点推荐点
    public static final int FILTER_REC_START_END_POINT = 4;//过滤起点和终点推荐点

    /**
     * Both codes use the language-region form with a hyphen.
     */
    public static final String LANG_CN = "zh-CN";
    public static final String LANG_EN_US = "en-US";

}
