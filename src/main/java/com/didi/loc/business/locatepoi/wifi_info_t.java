/*
 * A plain holder; unset numbers are 0, connect is false, and mac and ssid are null.
 */
package com.didi.loc.business.locatepoi;

/**
 * 定位请求里的一个 Wi-Fi 热点：mac（小写无冒号）、信号强度、频率、SSID（仅已连接的，编码后）、
 * 是否已连接、扫描距今的毫秒数。
 */
public class wifi_info_t {
    public String mac;
    public long level;
    public int frequency;
    public String ssid;
    public boolean connect;
    public long time_diff;
}
