/*
 * Holds three values read from a JSON string: an oid string, a long last_time value and a notice
 * message. Callers create an empty instance and call fromJson before reading the getters. Setters
 * overwrite single fields, and toString prints all three.
 */
package com.didi.es.car.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EBookInfoModel  {
    private String oid;
    private long lastTime;
    private String noticeMsg; //提示信息

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    @Override
    public String toString() {
        return "EBookInfoModel{" +
                "oid='" + oid + '\'' +
                ", last_time=" + lastTime +
                ", notice_msg='" + noticeMsg + '\'' +
                '}';
    }

    /**
     * Null or empty input returns at once. Unparsable JSON is caught and printed. In both cases
     * every field keeps its old value, because the constructor is the only call that throws and it
     * runs before any assignment. A missing key yields "" or 0L, never null.
     */
    public void fromJson(String jsonstr){
        if(TextUtils.isEmpty(jsonstr)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            oid = jsonObject.optString("oid","");
            lastTime = jsonObject.optLong("last_time",0L);
            noticeMsg = jsonObject.optString("notice_msg","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
