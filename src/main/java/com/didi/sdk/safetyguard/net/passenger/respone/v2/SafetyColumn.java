package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The safety news column of the V3 dashboard, with a link to all of it.
 */
public class SafetyColumn implements Serializable {

    public String title;

    public String linkName;

    public String link;

    /**
     * 1 shows an arrow beside the link.
     */
    public int showArrow;

    public List<SafetyColumnContent> safetyContent;

    public static class SafetyColumnContent implements Serializable {
        public int id;
        public String title;
        public String icon;
        public String link;
    }
}
