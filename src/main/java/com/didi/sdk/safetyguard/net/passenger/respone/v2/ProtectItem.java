package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * A protection of the trip, with its status and a link to its page.
 */
public class ProtectItem implements Serializable {

    public String text;

    public String desc;

    public String link;

    public List<StatusItem> statusItems;

    /**
     * status 0 is plain, else the item shows as active.
     */
    public static class StatusItem implements Serializable {
        public String text;
        public String textColor;
        public int status;
    }
}
