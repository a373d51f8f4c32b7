package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * A stage of a timeline node: the driver's card, or the protections that run.
 */
public class Stages implements Serializable {

    public String title;

    public String time;

    public String bgColor;

    public DriverInfo driverInfo;

    public List<ProtectItem> protectItems;
}
