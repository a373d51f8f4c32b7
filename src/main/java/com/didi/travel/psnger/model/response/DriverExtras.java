/*
 * Driver from the map sliding package, extended with public level, label and code values. The
 * constructor only passes the driver id to Driver, and the accessors read and write those three
 * fields directly.
 */
package com.didi.travel.psnger.model.response;

import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;

public class DriverExtras extends Driver{
    public DriverExtras(String driverId) {
        super(driverId);
    }

    public int level;
    public String label;
    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
