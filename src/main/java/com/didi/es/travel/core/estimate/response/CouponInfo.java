/*
 * Holds one deduction entry from an estimate response. Gson fills its type code and message from
 * the deduction_type and deduction_msg keys.
 */
package com.didi.es.travel.core.estimate.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    @SerializedName("deduction_type")
    public int type;
    @SerializedName("deduction_msg")
    public String msg;

    @Override
    public String toString() {
        return "CouponInfo{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                '}';
    }
}
