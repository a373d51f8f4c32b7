package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The safety tools of the V3 dashboard, with a link to all of them.
 */
public class SafetyTools implements Serializable {

    public String title;

    public String linkName;

    public String link;

    /**
     * 1 shows an arrow beside the link.
     */
    public int showArrow;

    public List<SafetyToolsContent> safetyContent;

    /**
     * A tool: its status text shows on a badge in toolStatusDescColor.
     */
    public static class SafetyToolsContent implements Serializable {
        public int id;
        public String title;
        public String icon;
        public String link;
        public String toolStatusDesc;
        public String toolStatusDescColor;
    }
}
