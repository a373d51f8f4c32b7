package com.didi.es.biz.ordercreator.creator.bean;

import java.io.Serializable;

/**
 * Who the car is called for: the passenger's name and phone, and the user's own name and phone
 * when calling for someone else.
 */
public class CreatorBean implements Serializable {

    public String name;

    public String phone;

    public String userName;

    public String userPhone;

    @Override
    public String toString() {
        return "CreatorBean{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }
}
