/*
 * A plain holder of who the car is for. It is compared by name and phone only, so userId takes no
 * part in equality or hashing.
 */
package com.didi.biz.order.creator.bean;

import android.text.TextUtils;

/**
 * 用车人：下单时为谁叫车
 */
public class PassengerInfo {

    public String userId;
    public String name;
    public String phone;

    /**
     * Two passengers are the same person when name and phone match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PassengerInfo)) {
            return false;
        }
        PassengerInfo other = (PassengerInfo) o;
        // TextUtils.equals treats two nulls as equal. hashCode mixes the same two fields, so equal
        // passengers hash alike: name null and phone "1" give 0 * 31 + "1".hashCode() = 49.
        return TextUtils.equals(name, other.name) && TextUtils.equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
    }

    @Override
    public String toString() {
        return "PassengerInfo{name='" + name + "', phone='" + phone + "'}";
    }
}
