/*
 * A HashMap of login parameters whose five fields reach the map only through putAll(), which
 * copies them under their field names.
 */
package com.didi.kdlogin.net.pojo;

import java.util.HashMap;

/**
 * The nickName parameters of the gateway login; putAll() copies the fields into the map that is sent.
 */
public class PostLoginKDParam extends HashMap<String, String> {

    private String nickName;

    private String mob;

    private String ticket;

    private String lat;

    private String lng;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Each call overwrites the five keys with the current field values; lat and lng go in as the
     * strings given, and unset fields are stored as null values.
     */
    public void putAll() {
        put("nickName", nickName);
        put("mob", mob);
        put("ticket", ticket);
        put("lat", lat);
        put("lng", lng);
    }
}
