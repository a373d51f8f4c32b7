/*
 * Shared constants for the location engine: names of configuration switches and their sub-keys,
 * model file names, extra-field keys, short JSON field names, and numeric codes, timeouts and
 * intervals. Almost every member is static final, so compile-time values are inlined into each
 * class that uses them. The exceptions are SHADE_IDENTIFY_TIME_MS and the three CACHE_TIMEOUT
 * fields, which stay plain statics that any class can read or reassign at runtime.
 */
package com.didi.flp;

/**
 * Only public static fields and no instance state. GNSS_SHADE_ENABLE, FUSION_ENABLE,
 * ENABLE_BT_LOC_RELATIVE_TIME, ENABLE_VDR_FILTER and ENABLE_TUNNEL_FILTER all hold the same string
 * "enable", so comparing them by value cannot tell which switch was meant.
 */
public class FlpConstants {
    /**
     * key flag
     */
    // 计数滤波的定位最大延迟时间
    public static final String FILTER_COUNT_MAX = "FILTER_COUNT_MAX";
    // 速度滤波速度限制
    public static final String FILTER_SPEED_MAX = "FILTER_SPEED_MAX";
    // hdop滤波值
    public static final String FILTER_HDOP_MAX = "FILTER_HDOP_MAX";
    // 定位点与路线角度过大的最大间隔
    public static final String LOC_LINE_ANGLE_CHANGED_MAX = "LOC_LINE_ANGLE_CHANGED_MAX";
    // 定位点与路线角度计算的定位点数量
    public static final String LOC_LINE_COUNT = "LOC_LINE_COUNT";
    // 定位点与路线角度最大值
    public static final String FILTER_ANGLE_MAX = "FILTER_ANGLE_MAX";
    /**
     * 配置开关key
     */
    // 信号遮挡算法标志
    public static final String GNSS_SHADE_IDENTIFY_SWITCH = "flpsdk_gnss_shade_identify";
    // 信号遮挡算法开关标识
    public static final String GNSS_SHADE_ENABLE = "enable";
    // 信号遮挡识别时间
    public static final String GNSS_SHADE_IDENTIFY_TIME = "identify_time";
    // 信号遮挡GNSS有效时间
    public static final String GNSS_INFO_VALID_TIME = "gnss_info_valid_time";
    // 信号遮挡绝对阀值
    public static final String GNSS_ABSOLUTE_THRESHOLD = "gnss_absolute_threshold_value";
    // 信号遮挡相对阀值
    public static final String GNSS_RELATIVE_THRESHOLD = "gnss_relative_threshold_value";
    // 信号遮挡阀值方向线角度阀值
    public static final String GNSS_RELATIVE_LINE_ANGLE = "gnss_relative_line_angle";
    // 信号遮挡相对阀值方向角度阀值
    public static final String GNSS_RELATIVE_CHANGE_INTERVAL = "gnss_relative_change_interval";
    // 使用新V2P开关
    public static final String USE_NEW_V2P = "flpsdk_use_new_v2p";
    // V2P开关控制
    public static final String APPLY_V2P = "apply_v2p";
    // 蓝牙传输开关
    public static final String START_BLUETOOTH_TRANSFER = "locsdk_start_bluetooth_transfer";
    // 隧道中使用定位开关
    public static final String USE_LOC_IN_TUNNEL = "flp_use_loc_in_tunnel";
    // 出隧道时使用定位开关
    public static final String USE_LOC_EXITING_TUNNEL = "flp_use_loc_exiting_tunnel";
    // 传感器轨迹测试开关
    public static final String SENSOR_TRACE_FOR_TEST = "flpsdk_sensor_trace_for_test";
    // 蓝牙定位质量数据上报配置
    public static final String UPLOAD_BLUETOOTH_LOC_STATISTICS = "flpsdk_upload_bluetooth_location_4_statistics";
    // 新的坏GPS判定开关
    public static final String NEW_BAD_GPS = "flp_sdk_new_bad_gps";
    // 是否启用融合算法开关
    public static final String FUSION_ENABLE = "enable";
    // 融合策略
    public static final String FUSION_STRATEGY = "flpsdk_fusion_strategy";
    // 融合算法开关控制
    public static final String APPLY_FUSION = "apply_fusion";
    // 是否使用蓝牙绝对定位
    public static final String USE_BLUETOOTH_ABSOLUTE_LOC = "flpsdk_use_bluetooth_absolute_loc";
    /**
     * value flag
     */
    public static final boolean FLAG_FALSE = false;
    // 禁止融合的状态
    public static final String NO_FUSION_BY_VDR_ANGLE = "no_fusion_by_vdr_angle";
    /**
     * Sits next to NO_FUSION_BY_VDR_ANGLE as a second label of the same no_fusion_by_ form;
     * NO_FUSION_BY_LINK_DIRECTION further down follows the same pattern.
     */
    public static final String NO_FUSION_BY_GPS_BEARING = "no_fusion_by_gps_bearing";
    // 模型名称
    public static final String GPS_QUALITY_MODEL_FILE = "gps_quality_flp4.model";
    /**
     * Model names are bare file names with no directory part.
     */
    public static final String OBS_MODEL_FILE = "obs_flp4.model";
    public static final String RANK_LINK_MODEL_FILE = "rank_link_v5.model";
    public static final String RECALL_LINK_MODEL_FILE = "recall_link_v4.model";
    /**
     * 2 * 60 * 60L evaluates to 7200; the L on the last factor makes the product a long.
     */
    public static final long TWO_HOURS_MS = 2 * 60 * 60L;
    /**
     * 14 * 60 * 60L evaluates to 50400.
     */
    public static final long FOURTEEN_HOURS_MS = 14 * 60 * 60L;
    // ----------------------------------------定位策略相关-------------------------------------//
    public static final String BT_LOC_SOURCE_KEY = "didi_bt_loc_source";
    public static final String BT_LOC_ELAPSED_REALTIME_KEY = "didi_bt_loc_elapsed_realtime";
    // 定位来源标识扩展
    public static final String GPS_SOURCE_KEY = "didi_gps_source";
    /**
     * 设备扩展字段
     */
    // 扩展卫星信息
    public static final String FIX_SATELLITE_NUM_KEY = "didi_fix_satellite_num";
    public static final String SIGNAL_LEVEL_KEY = "didi_signal_level";
    public static final String NMEA_GGA_HDOP_KEY = "didi_nmea_gga_hdop";
    public static final int DEFAULT_SAMPLE_COUNT = 5;
    public static final int DEFAULT_MIN_COUNT = 2;
    /**
     * The LOC_INTERVAL values are declared out of numeric order (20, 10, 60, 30), so look them up
     * by name rather than by position.
     */
    public static final long LOC_INTERVAL_20 = 20;
    public static final long LOC_INTERVAL_10 = 10;
    public static final long LOC_INTERVAL_60 = 60;
    public static final long LOC_INTERVAL_30 = 30;
    /**
     * Not final, unlike nearly everything here, so an assignment anywhere changes it for every
     * later reader; 20 * 1000 is 20000. GnssShadeIdentifier keeps its own 30 * 1000 default and
     * does not read this field.
     */
    public static long SHADE_IDENTIFY_TIME_MS = 20 * 1000;

    /**
     * Like SHADE_IDENTIFY_TIME_MS, these are mutable statics; their values are 60000, 10000 and
     * 30000, each written as seconds times 1000.
     */
    public static long CACHE_TIMEOUT_60S = 60 * 1000;
    public static long CACHE_TIMEOUT_10S = 10 * 1000;
    public static long CACHE_TIMEOUT_30S = 30 * 1000;

    /**
     * INTERVAL_150 and INTERVAL_120 carry no unit in either their names or their arithmetic.
     */
    public static final long INTERVAL_150 = 150;
    public static final long INTERVAL_120 = 120;
    /**
     * 定位策略设置
     */
    // 策略控制开关
    public static final String APPLY_LOC = "apply_loc";
    // 隧道检测开关
    public static final String UPDATE_TUNNEL = "flpsdk_update_tunnel";
    // 蓝牙请求开关
    public static final String ENABLE_BT_LOC_RELATIVE_TIME = "enable";
    // 蓝牙请求间隔控制
    public static final String USE_BT_LOC_RELATIVE_TIME = "flpsdk_use_bt_loc_relative_time";
    public static final String TIME_MS_KEY = "time_ms";
    // VDR坏GPS过滤开关配置
    public static final String FILTER_BAD_GPS_VDR = "didi_vdr_filter_bad_gps";
    // VDR过滤配置
    public static final String ENABLE_VDR_FILTER = "enable";
    // 低精度定位点地阈值
    public static final String ACC_LIMIT = "acc_limit";
    // 地图匹配地阈值
    public static final String MM_DIST_LIMIT = "mm_dist_limit";
    public static final String VDR_STRATEGY = "flpsdk_vdr_strategy";
    // VDR策略总开关
    public static final String APPLY_VDR = "apply_vdr";
    public static final String PHONE_TYPE = "phone_type";
    public static final String VDR_SENSOR_SAMPLE = "VDR_SENSOR_SAMPLE";
    // 采样时间
    public static final String SAMPLE_TIME = "sample_time";
    // 高架道路检测
    public static final String ELEVATED_ROAD_DETECTION = "vdrsdk_elevated_road_detaction";
    // 读取骨架
    public static final String READ_FISHBONE = "flpsdk_read_fishbone";
    // 无卫星过滤GPS
    public static final String FILTER_TUNNEL_GPS_WITHOUT_SATELLITES = "flpsdk_filter_tunnel_gps_without_satellites";
    // 过滤开关
    public static final String ENABLE_TUNNEL_FILTER = "enable";
    // sat
    public static final String SAT_NUM_KEY = "nSatNum";
    // snr
    public static final String SNR_KEY = "Snr";
    // 融合选项开关控制
    public static final String USE_FUSION_LOC = "flpsdk_use_fusion_loc";
    // 向apollo请求AB测试
    public static final String REQUEST_APOLLO_AB = "flpsdk_request_apollo_ab";
    // vdr_error
    public static final String VDR_LOC_ERROR = "vdr_loc_error";
    // vdr_invalid
    public static final String VDR_LOC_INVALID = "vdr_loc_invalid";
    // update_error
    public static final String UPDATE_GPS_ERROR = "flp_update_gps_error";
    // 道路方向失败
    public static final String NO_FUSION_BY_LINK_DIRECTION = "no_fusion_by_link_direction";
    // ----------------------------------------------JSON格式预定义--------------------------------------------//
    public static final String JSON_OPEN_BRACE = "{";
    /**
     * Single-character strings for assembling JSON text piece by piece; the matching opening brace
     * is declared just above.
     */
    public static final String JSON_CLOSE_BRACE = "}";
    public static final String JSON_COLON = ":";
    public static final String JSON_OPEN_BRACKET = "[";
    public static final String JSON_CLOSE_BRACKET = "]";
    public static final String JSON_COMMA = ",";
    /**
     * Terse field names whose long form is given by the constant name, for example KEY_SPEED is
     * "spd", KEY_ACCURACY is "acy" and KEY_STAGE is "stg".
     */
    public static final String KEY_GPS = "gps";
    public static final String KEY_LON = "lon";
    public static final String KEY_LAT = "lat";
    public static final String KEY_SPEED = "spd";
    public static final String KEY_DIRECTION = "dir";
    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_ACCURACY = "acy";
    public static final String KEY_STAGE = "stg";
    public static final String KEY_FUSED = "fused";
    public static final String KEY_QUALITY = "quality";
    public static final String KEY_VDR_B = "vdr_b";
    public static final String KEY_VDR_B_CONF = "vdr_b_conf";
    public static final String KEY_VDR_STATIC = "vdr_static";
    // NLP requests
    public static final String NLP_REQUEST_CONFIGURE_KEY = "flpsdk_nlp_request_configure";
    /**
     * Sub-keys under NLP_REQUEST_CONFIGURE_KEY, one minimum/maximum interval pair for the normal
     * case and one for the fusion case.
     */
    public static final String NORMAL_MIN_INTERVAL_KEY = "normal_min_interval";
    public static final String NORMAL_MAX_INTERVAL_KEY = "normal_max_interval";
    public static final String FUSION_MIN_INTERVAL_KEY = "fusion_min_interval";
    public static final String FUSION_MAX_INTERVAL_KEY = "fusion_max_interval";
    // FILTER_GPS_USING_BT_LOC
    public static final String FILTER_GPS_USING_BT_LOC_KEY = "flpsdk_filter_gps_using_bt_loc";

    // 常量抽离
    public static final byte BYTE_NEG_1 = -1;
    /**
     * Declared as byte, so they fit byte fields and parameters without a cast; together they cover
     * -1 through 4.
     */
    public static final byte BYTE_0 = 0;
    public static final byte BYTE_1 = 1;
    public static final byte BYTE_2 = 2;
    public static final byte BYTE_3 = 3;
    public static final byte BYTE_4 = 4;

    /**
     * Declared apart from MODE_0 to MODE_3 further down, yet together they form the single run 0
     * to 4.
     */
    public static final int MODE_4 = 4;

    /**
     * Only 0, 11 and 12 are named; no level in between has a constant.
     */
    public static final int LEVEL_0 =0;
    public static final int LEVEL_11 =11;
    public static final int LEVEL_12 =12;
    /**
     * Partner of FLAG_FALSE, which is declared earlier.
     */
    public static final boolean FLAG_TRUE = true;
    public static final int SWITCH_0 = 0;
    public static final int SWITCH_1 = 1;
    /**
     * The TIMEOUT_ values without a suffix (60, 20, 15, 10) carry no unit. The _MS ones are 10000
     * and 90000, and TIMEOUT_10000_B has the same value as TIMEOUT_10000_MS.
     */
    public static final long TIMEOUT_60 = 60L;
    public static final long TIMEOUT_20 = 20L;
    public static final long TIMEOUT_15 = 15L;
    public static final long TIMEOUT_10 = 10L;
    public static final long TIMEOUT_10000_MS = 10000L;
    public static final long TIMEOUT_90000_MS = 90000L;
    public static final long TIMEOUT_10000_B = 10000L;
    /**
     * CODE_ constants run 0 to 8 and then 11 to 16; no constant exists for 9 or 10.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    /**
     * These plain numbers overlap FlpEngine's MODE_A to MODE_C (0 to 2) under different names.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
}
