/*
 * Plain public fields describing one location request. Every nested object and list is created
 * with the request, so code filling it can add Wi-Fi entries and neighbour cells without null
 * checks. Numbers left unset stay zero and strings stay null.
 */
package com.didi.loc.business.locatepoi;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 定位请求（以 JSON 发给服务端）：Wi-Fi 热点、基站、传感器开关与用户信息。
 */
public class LocationServiceRequest {

    public List<wifi_info_t> wifis = new ArrayList<>();
    public cell_info_t cell = new cell_info_t();
    public user_sensors_info_t user_sensors_info = new user_sensors_info_t();
    public user_info_t user_info = new user_info_t();
    public int version;
    public long trace_id;
    /** ValidFlagEnum 的序号。 */
    public int valid_flag;

    /** 主基站与邻区。 */
    public static class cell_info_t {
        public long mcc;
        public long mnc_sid;
        public long lac_nid;
        public long cellid_bsid;
        public int rssi;
        public int type;
        /**
         * Starts empty; neighbour cells are appended here as neigh_cell_t items.
         */
        public List<neigh_cell_t> neighcells = new ArrayList<>();
    }

    /** 开关状态：1 开，0 关；connect_type 0 无网络、1 Wi-Fi、2 移动网络。 */
    public static class user_sensors_info_t {
        public long timestamp;
        public int wifi_open_not;
        public int wifi_scan_available;
        public int gps_open_not;
        public int connect_type;
        public int location_switch_level;
    }

    /**
     * Strings default to null; timestamp, like the one in user_sensors_info_t, stays 0 until set.
     */
    public static class user_info_t {
        public long timestamp;
        public String imei;
        public String modellevel;
        public String app_id;
        public String user_id;
    }
}
