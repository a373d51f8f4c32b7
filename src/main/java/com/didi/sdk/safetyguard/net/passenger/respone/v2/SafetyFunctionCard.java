package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;

/**
 * A card of the safety functions before the trip, opening its link.
 */
public class SafetyFunctionCard implements Serializable {

    public String title;

    public String desc;

    public String link;

    public String icon;

    /**
     * 1 shows an arrow on the card.
     */
    public int showArrow;

    public SafetyFunctionCard setTitle(String title) {
        this.title = title;
        return this;
    }

    public SafetyFunctionCard setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public SafetyFunctionCard setLink(String link) {
        this.link = link;
        return this;
    }

    public SafetyFunctionCard setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public SafetyFunctionCard setShowArrow(int showArrow) {
        this.showArrow = showArrow;
        return this;
    }
}
