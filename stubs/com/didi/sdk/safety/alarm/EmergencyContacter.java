// Stand-in for com.didi.sdk.safety.alarm.EmergencyContacter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safety.alarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 紧急联系人：姓名、号码（不含国家码）、国家码，行程是否自动分享给他；cid 是服务端给的编号。
 * 两个联系人在姓名、号码、国家码和自动分享都相同时相等（cid 不比较，新加的还没有 cid）。
 */
public class EmergencyContacter implements Serializable {

    @SerializedName("cid")
    public long cid;

    @SerializedName("name")
    public String name = "";

    @SerializedName("phone")
    public String phone = "";

    @SerializedName("country_code")
    public String countryCode = "";

    @SerializedName("is_auto")
    public boolean isAuto;

    /** 把自己的各项抄给 target，修改失败时用它恢复。 */
    public void cloneNew(EmergencyContacter target) {
        target.cid = cid;
        target.name = name;
        target.phone = phone;
        target.countryCode = countryCode;
        target.isAuto = isAuto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmergencyContacter)) {
            return false;
        }
        EmergencyContacter other = (EmergencyContacter) o;
        return isAuto == other.isAuto && String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(phone).equals(String.valueOf(other.phone))
                && String.valueOf(countryCode).equals(String.valueOf(other.countryCode));
    }

    @Override
    public int hashCode() {
        return String.valueOf(phone).hashCode();
    }

    @Override
    public String toString() {
        return "EmergencyContacter{cid=" + cid + ", name=" + name + ", phone=" + phone + ", isAuto=" + isAuto + "}";
    }
}
