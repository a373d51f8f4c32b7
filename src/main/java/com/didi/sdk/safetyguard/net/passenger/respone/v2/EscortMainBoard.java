package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The body of the escort dashboard: the safety tools, the live share and drink report tools, the
 * driver's card and the trip's node with its stages.
 */
public class EscortMainBoard implements Serializable {

    public SafetyTool safetyTools;

    public SafetyTool liveInfo;

    public SafetyTool drinkInfo;

    public DriverInfo driverInfo;

    public EscortEventNode eventNode;

    /**
     * A group of tools under a title.
     */
    public static class SafetyTool implements Serializable {
        public String title;
        public String icon;
        public List<Item> items;

        /**
         * One tool: what it is, and the button that uses it.
         */
        public static class Item implements Serializable {
            public String title;
            public String subTitle;
            public String content;
            public String icon;
            public String statusText;
            public NzButton button;
        }
    }

    /**
     * The trip's node; each stage is drawn on its own with the node's name and icon.
     */
    public static class EscortEventNode implements Serializable {
        public String eventName;
        public String eventIcon;
        public List<EscortStage> stages;

        /**
         * activeNode 1 is the stage the trip is in; status 1 is passed.
         */
        public static class EscortStage implements Serializable {
            public String eventName;
            public String eventIcon;
            public String title;
            public String content;
            public String icon;
            public String textColor;
            public String bgColor;
            public int activeNode;
            public int status;
            public NzButton button;
        }
    }
}
