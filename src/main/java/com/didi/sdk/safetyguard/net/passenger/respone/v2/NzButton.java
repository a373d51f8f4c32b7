package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;

/**
 * A button of the dashboard: its text and colours, and what a click does (clickAction: a link,
 * or an action such as "alarm", "trip_share", "normal"); report buttons send buttonValue and
 * reportKey.
 */
public class NzButton implements Serializable {

    public String text;

    public String textColor;

    public String bgColor;

    public String clickAction;

    public int buttonValue;

    public String reportKey;
}
