/*
 * A plain holder; every field stays 0 until the caller sets it.
 */
package com.didi.loc.business.locatepoi;

/**
 * 定位请求里的一个邻区基站。
 */
public class neigh_cell_t {
    public long lac;
    public long cid;
    public int rssi;
}
