package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;

/**
 * A clickable line of a driver's tool: its text, colour and icon, and what a click does
 * (linkType 1 opens link, 2 runs the function of functionKey, 0 nothing).
 */
public class DrvClickBean implements Serializable {

    public boolean isShow;

    public String title;

    public String titleColor;

    public String icon;

    public int linkType;

    public String link;

    public String functionKey;
}
