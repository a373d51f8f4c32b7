/*
 * Holds the driver card. Its public fields can be assigned directly or through the chained
 * setters. Each setter assigns one field and returns this, so a card can be built in one
 * expression, e.g. new DriverInfo().setName(n).setCarNum(c).setAge(a). title and icon have no
 * setters.
 */
package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The driver's card: name, car, years ("{5}年驾龄" draws 5 larger), photo and the checks passed.
 */
public class DriverInfo implements Serializable {

    public String title;

    public String icon;

    public String name;

    public String carNum;

    public String age;

    public String photo;

    public String introduceText;

    public String introduceLink;

    public List<DriverCheckItem> driverCheckItems;

    public DriverInfo setName(String name) {
        this.name = name;
        return this;
    }

    public DriverInfo setCarNum(String carNum) {
        this.carNum = carNum;
        return this;
    }

    public DriverInfo setAge(String age) {
        this.age = age;
        return this;
    }

    public DriverInfo setPhoto(String photo) {
        this.photo = photo;
        return this;
    }

    public DriverInfo setIntroduceText(String introduceText) {
        this.introduceText = introduceText;
        return this;
    }

    /**
     * The setter name is spelled with a lowercase i, and callers must use setintroduceLink as
     * written.
     */
    public DriverInfo setintroduceLink(String introduceLink) {
        this.introduceLink = introduceLink;
        return this;
    }

    /**
     * Stores the given list itself, so later changes to that list show in the card.
     */
    public DriverInfo setDriverCheckItems(List<DriverCheckItem> driverCheckItems) {
        this.driverCheckItems = driverCheckItems;
        return this;
    }

    /**
     * A check of the driver; status 0 is not passed.
     */
    public static class DriverCheckItem implements Serializable {
        public String title;
        public String subTitle;
        public String statusText;
        public int status;

        /**
         * Each DriverCheckItem setter likewise returns the same item for chaining, e.g. new
         * DriverCheckItem().setTitle(t).setStatus(0).
         */
        public DriverCheckItem setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Named setSubtitle but writes the subTitle field.
         */
        public DriverCheckItem setSubtitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public DriverCheckItem setStatusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        public DriverCheckItem setStatus(int status) {
            this.status = status;
            return this;
        }
    }
}
